/*
 * Broadcast receiver that starts registration only when the start-on-boot setting is on, an
 * account is configured and the service is enabled. It sets the forceful flag before calling
 * register, and it reacts to any intent delivered without checking its action.
 */
package com.mimelix.voip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;

public class ServiceAutoStarter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.info("ServiceAutoStarter.onReceive()");
		if (VippieApplication.getSettings().isStartOnBootEnabled() && VippieApplication.isAccountConfigured() && VippieApplication.isServiceEnabled()) {
			Log.info("Register triggered after phone boot");
			VippieApplication.setForceful(true);
			VippieApplication.register();
		} else {
			Log.info("ServiceAutoStarter - Service service start skipped");
		}
	}
}

/*
 * Bridges a broadcast to SipService.requestDeinit. It passes the intent's "delay" extra, and a
 * missing extra counts as 0, an immediate request.
 */
package com.mimelix.voip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the service's deinit after the broadcast's "delay" extra, in ms.
 */
final class DeinitReceiver extends BroadcastReceiver {
    final SipService service;

    DeinitReceiver(SipService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getIntExtra falls back to 0 when there is no "delay" extra or it is not an int.
        SipService.requestDeinit(service, intent.getIntExtra("delay", 0));
    }
}

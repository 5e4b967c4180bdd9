/*
 * Handles the two presence broadcasts. A single status update is applied to the manager at once,
 * on the thread the receiver runs on. NOTIFY content is queued as a NotifyTask on the manager's
 * executor.
 */
package com.mimelix.voip.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;

import java.util.Collections;

final class RlmiPresenceReceiver extends BroadcastReceiver {

    final RlmiPresenceManager manager;

    RlmiPresenceReceiver(RlmiPresenceManager manager) {

        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.mimelix.voip.SIP_PRESENCE".equals(action)) {
            Log.debug("RlmiPresenceManager: handling receivedPresence");
            String uri = intent.getStringExtra("EXTRA_URI");
            // A missing EXTRA_STATUS defaults to 3, and the alc argument is left empty.
            int presence = intent.getIntExtra("EXTRA_STATUS", 3);
            String message = intent.getStringExtra("EXTRA_STATUS_INFO");

            SipUri contact = SipUri.parse(uri);
            Log.info(String.format("SipPresenceManager - presence received uri: %s presence: %d status: %s", contact.getAddress(), presence, message));

            contact.getUser();
            // The map holds one entry keyed by the contact key, so each listener gets one of each
            // callback.
            manager.updatePresences(Collections.singletonMap(contact.getKey(), new PresenceInfo(presence, message, "")));
        }

        if ("com.mimelix.voip.SIP_PRESENCE_NOTIFY".equals(action)) {
            Log.debug("RlmiPresenceManager: handling receivedNotify");

            String content = intent.getStringExtra("EXTRA_CONTENT");

            // A broadcast without EXTRA_CONTENT is ignored.
            if (content != null) {
                manager.submitTask(new NotifyTask(manager, content));
            }
                
        }
    }
}

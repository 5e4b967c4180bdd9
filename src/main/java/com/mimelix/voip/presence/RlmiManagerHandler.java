/*
 * Runs the manager's delayed subscription work, which onNewContact and scheduleResubscribe post
 * with a 5000 ms delay, on the Looper of the thread that created it.
 */
package com.mimelix.voip.presence;

import android.os.Handler;
import android.os.Message;

import com.voipswitch.account.Account;
import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.features.profile.ProfileUtils;

final class RlmiManagerHandler extends Handler {
    final RlmiPresenceManager manager;

    RlmiManagerHandler(RlmiPresenceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                String listUri = RlmiPresenceManager.buildResourceListUri();
                Log.debug("RlmiPresenceManager refreshing subscription: " + listUri);
                // The single-thread executor runs these in order: first unsubscribe from the list,
                // then subscribe again.
                manager.submitTask(new SubscribeTask(manager, listUri, false));
                manager.submitTask(new SubscribeTask(manager, listUri, true));
                break;

            case 1: {
                Log.debug("RlmiPresenceManager contacts send response status: " + 200);
                // subscribe only queues work while the app is in the foreground; the profile task
                // is queued either way.
                manager.subscribe();
                Account account = VippieApplication.getAccount();
                manager.submitTask(ProfileUtils.createProfileTask(account.getProfileId(), account.getProfileKey()));
                break;
            }

            case 2:{
                // The background handler is started here, not in the manager's constructor.
                manager.subscriptionHandler.start();
                break;
            }

            default:
                break;
        }
    }
}

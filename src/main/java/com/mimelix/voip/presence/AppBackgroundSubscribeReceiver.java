/*
 * Runs when the unsubscribe alarm fires and asks the presence manager to end the subscription.
 */
package com.mimelix.voip.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Log;

import java.util.concurrent.TimeUnit;

class AppBackgroundSubscribeReceiver extends BroadcastReceiver {

    final AppBackgroundHandler owner;

    AppBackgroundSubscribeReceiver(AppBackgroundHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug("AppBackgroundHandler unsubscribing...");
        this.owner.presenceManager.unsubscribe();

        // Acquired for 10 000 ms after unsubscribe, which only queues a SubscribeTask on the
        // manager's executor and returns.
        owner.timeoutScheduler.acquire(TimeUnit.SECONDS.toMillis(10));
    }
}

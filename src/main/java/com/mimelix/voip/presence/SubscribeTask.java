/*
 * Calls the SIP engine's subscribe for one URI on a background Runnable, then logs the engine's
 * result code. It then tells the manager whether a subscription is now active.
 */
package com.mimelix.voip.presence;

import com.mimelix.voip.sip.SipManager;
import com.voipswitch.util.Log;

/**
 * Subscribes to (or unsubscribes from) the resource list through the SIP engine and records
 * whether the manager is subscribed.
 */
final class SubscribeTask implements Runnable {
    final RlmiPresenceManager manager;
    final String uri;
    final boolean subscribe;

    SubscribeTask(RlmiPresenceManager manager, String uri, boolean subscribe) {
        this.manager = manager;
        this.uri = uri;
        this.subscribe = subscribe;
    }

    @Override
    public void run() {
        int result = SipManager.getInstance().subscribe(uri, subscribe);
        Log.debug("RlmiPresenceManager subscribe " + subscribe + " " + uri + " result: " + result);
        // Only a subscribe that returns 0 marks the manager subscribed. Any unsubscribe, or a
        // nonzero result, leaves it marked unsubscribed.
        manager.setSubscribed(subscribe && result == 0);
    }
}

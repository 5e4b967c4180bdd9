/*
 * Holds a service and an action, and when run sends a plain Intent carrying only that action
 * through the service's sendBroadcast.
 */
package com.mimelix.voip.service;

import android.content.Intent;

/**
 * Sends one broadcast with the given action from the service.
 */
final class ActionBroadcaster implements Runnable {
    final SipService service;
    final String action;

    ActionBroadcaster(SipService service, String action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public void run() {
        service.sendBroadcast(new Intent(action));
    }
}

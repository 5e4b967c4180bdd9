/*
 * Stand-in for the maker's SDK (com.voipswitch.core.SipManager): the SIP stack's manager inside
 * the service. It only keeps whether it runs; the engine stand-in does the rest.
 */
package com.voipswitch.core;

import android.app.Service;

public class SipManager {
    private final Service service;
    private boolean running;

    public SipManager(Service service) {
        this.service = service;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}

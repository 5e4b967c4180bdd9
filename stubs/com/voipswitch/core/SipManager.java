/*
 * Stand-in for the maker's SDK (com.voipswitch.core.SipManager): the SIP stack's manager inside
 * the service. The engine stand-in does the work, so starting and stopping it changes nothing.
 */
package com.voipswitch.core;

import android.app.Service;

public class SipManager {
    public SipManager(Service service) {
    }

    public void start() {
    }

    public void stop() {
    }
}

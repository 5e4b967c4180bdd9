/*
 * Singleton created eagerly when the class loads; both methods pass straight to the static
 * SipEngine and return its result unchanged.
 */
package com.mimelix.voip.sip;

import com.mimelix.voip.service.engine.SipEngine;

/**
 * The app's entry to the SIP engine for presence: publications and resource-list subscriptions.
 */
public final class SipManager {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final SipManager INSTANCE = new SipManager();

    public static SipManager getInstance() {
        return INSTANCE;
    }

    /** Returns the engine's result, 0 when it took the publication. */
    public int publishPresence(int status, String text) {
        return SipEngine.publishPresence(status, text);
    }

    public int subscribe(String uri, boolean subscribe) {
        return SipEngine.subscribe(uri, subscribe);
    }
}

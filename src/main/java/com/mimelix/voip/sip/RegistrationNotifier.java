/*
 * Listeners sit in a copy-on-write set, so adding or removing one during a notification leaves the
 * loop intact, and a listener added twice is held once. setStatus is synchronized and notifies
 * even when the status is unchanged.
 */
package com.mimelix.voip.sip;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its listeners each change of the account's registration status.
 */
public final class RegistrationNotifier {
    private final CopyOnWriteArraySet<SipRegistrationListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Starts at 0, which listeners get as the old status on the first change.
     */
    private int status;

    public void addListener(SipRegistrationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SipRegistrationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setStatus(int newStatus) {
        int oldStatus = status;
        status = newStatus;
        for (SipRegistrationListener listener : listeners) {
            listener.onStatusChanged(oldStatus, newStatus, new String[0]);
        }
    }
}

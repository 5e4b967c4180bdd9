/*
 * Callback for RegistrationNotifier, which always passes caps as an empty array.
 */
package com.mimelix.voip.sip;

/**
 * Hears the SIP account's registration status change (200 is registered).
 */
public interface SipRegistrationListener {
    void onStatusChanged(int oldStatus, int newStatus, String[] caps);

    void onIdle();
}

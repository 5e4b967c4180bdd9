/*
 * Handles each SMS status poll result for one registration attempt: it either ends the poll with a
 * verdict for the listener or queues the next poll through the owner.
 */
package com.mimelix.voip.registration;

import com.voipswitch.util.Log;

final class RegistrationStateCallback implements RegistrationStateListener {

    final RegistrationHandler owner;
    final String countryCode;
    final String phoneNumber;
    final String activationCode;

    RegistrationStateCallback(RegistrationHandler owner, String countryCode, String phoneNumber, String activationCode) {
        this.owner = owner;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.activationCode = activationCode;
    }

    @Override
    public final void onStateChanged(String deviceId, RegistrationState state) {
        Log.error("Registration test: " + deviceId + " " + state.toString());
        // here we handle different state codes from web services
        switch(state.code) {
            case 0:
                owner.listener.onSmsStateChecked(Boolean.valueOf(true));
                break;
            case 4:
            case 6:
                owner.listener.onSmsStateChecked(Boolean.valueOf(false));
                break;
            case 9:
            case 11:
            case 15:
                owner.notifyBlocked();
                break;
            default:
                owner.scheduleRetry();
        }
    }

}

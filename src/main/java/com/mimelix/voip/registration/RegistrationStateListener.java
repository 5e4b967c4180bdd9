/*
 * Callback that receives each SMS status result together with the device id that was used.
 */
package com.mimelix.voip.registration;

public interface RegistrationStateListener {
    void onStateChanged(String deviceId, RegistrationState state);
}

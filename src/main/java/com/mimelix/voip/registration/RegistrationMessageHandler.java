/*
 * Handler for the registration poll. A message with what 1 carries a RegistrationStateListener in
 * obj and triggers a blocking SMS status check for the owner's current device id; other messages
 * are ignored.
 */
package com.mimelix.voip.registration;

import android.os.Handler;
import android.os.Message;

final class RegistrationMessageHandler extends Handler {

    final RegistrationHandler owner;

    RegistrationMessageHandler(RegistrationHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                (new SmsStateChecker((RegistrationStateListener) msg.obj)).checkState(this.owner.deviceId);
                break;
            default:
                break;
        }
    }

}

/*
 * Shows the failed-SMS message through the owner's activity with screen state 3, so the screen
 * changes step rather than staying as it is.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The SMS could not be sent (422): code entry with its actions, to try again.
 */
final class CallbackFailedRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    CallbackFailedRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_callback_failed, 3);
    }
}

/*
 * Shows the wrong-code message with state 0, so the screen is left unchanged and the user can
 * retype.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The code was wrong (405); code entry stays.
 */
final class InvalidCodeRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    InvalidCodeRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_wrong_code, 0);
    }
}

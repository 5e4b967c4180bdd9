/*
 * Shows the too-many-attempts message through the owner's activity with state 8, so showResult
 * switches the screen.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * Too many attempts (421): back to phone entry with the notice.
 */
final class TooManyAttemptsRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    TooManyAttemptsRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_too_many_attempts, 8);
    }
}

/*
 * Shows the refused-number message through the owner's activity with state 8, so showResult
 * switches the screen.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The service refused the number (403): back to phone entry with the notice.
 */
final class RegistrationFailedRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    RegistrationFailedRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_failed, 8);
    }
}

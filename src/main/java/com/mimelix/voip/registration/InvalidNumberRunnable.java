/*
 * Shows the unknown-number message through the owner's activity with state 8, which makes
 * showResult switch the screen.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The service does not know the number (412): back to phone entry with the notice.
 */
final class InvalidNumberRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    InvalidNumberRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_invalid_number, 8);
    }
}

/*
 * Shows the account-exists message through the owner's activity with state 8, so showResult
 * switches the screen while showing the notice.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The number already has an account: back to phone entry with the notice.
 */
final class RegistrationSucceededRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    RegistrationSucceededRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_account_exists, 8);
    }
}

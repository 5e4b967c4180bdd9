/*
 * Shows the blocked-number message through the owner's activity with state 8, which makes
 * showResult switch the screen.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The number is blocked (414): back to phone entry with the notice.
 */
final class NumberBlockedRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    NumberBlockedRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_number_blocked, 8);
    }
}

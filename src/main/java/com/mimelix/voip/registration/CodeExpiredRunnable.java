/*
 * Shows the expired-code message through the owner's activity with screen state 3, switching the
 * screen to that step with its actions.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The code expired (436): code entry with its actions, to ask for a new one.
 */
final class CodeExpiredRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    CodeExpiredRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_code_expired, 3);
    }
}

/*
 * Shows the server-error message as notice and toast with state 0, so showResult leaves the
 * current step as it is.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * The reply lacked the credentials; the screen stays as it is.
 */
final class ServerErrorRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    ServerErrorRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_server_error, 0);
    }
}

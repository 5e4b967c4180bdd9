/*
 * Shows the connection-error message as notice and toast with state 0, so showResult skips the
 * screen change.
 */
package com.mimelix.voip.registration;

import com.mimelix.voip.R;

/**
 * No connection; the screen stays as it is.
 */
final class ConnectionErrorRunnable implements Runnable {
    final RegistrationCallbackHandler owner;

    ConnectionErrorRunnable(final RegistrationCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.showResult(R.string.registration_connection_error, 0);
    }
}

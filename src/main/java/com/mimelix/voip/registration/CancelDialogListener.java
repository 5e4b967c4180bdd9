/*
 * Dialog click listener that cancels the dialog on any button press, whatever the value of which,
 * so any cancel listener set on that dialog also runs.
 */
package com.mimelix.voip.registration;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    CancelDialogListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

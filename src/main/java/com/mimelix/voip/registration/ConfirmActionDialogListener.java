/*
 * Dialog button handler that runs RegistrationActivity.performConfirm on the stored activity
 * first, and only then dismisses the dialog, so the confirm step runs while the dialog is still
 * showing.
 */
package com.mimelix.voip.registration;

import android.content.DialogInterface;

final class ConfirmActionDialogListener implements DialogInterface.OnClickListener
{
    final RegistrationActivity activity;

    ConfirmActionDialogListener(final RegistrationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        RegistrationActivity.performConfirm(activity);
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that cancels its dialog; cancel() fires any cancel listener before the
 * dialog is dismissed.
 */
package com.mimelix.voip.features.did;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final DidActivity activity;

    CancelDialogListener(DidActivity existingActivity)
    {
        activity = existingActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();  
    }
}

/*
 * Confirms deletion: asks the offer provider to cancel the captured number with false as the
 * second argument, then closes the dialog.
 */
package com.mimelix.voip.features.did;

import android.content.DialogInterface;

/**
 * Handles click on delete number button
 *
 */
final class DeleteNumberClickListener implements DialogInterface.OnClickListener
{
    final DidActivity activity;

    final DidNumber purchase;

    DeleteNumberClickListener(DidActivity existingActivity, DidNumber purchase)
    {
        activity = existingActivity;
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The renew handler makes this same call with true.
        activity.offerProvider.cancelNumber(purchase.number, false);
        dialog.dismiss();
    }
}

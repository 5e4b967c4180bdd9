/*
 * Confirms renewal: calls the offer provider's cancelNumber with the captured number and true,
 * then dismisses the dialog.
 */
package com.mimelix.voip.features.did;

import android.content.DialogInterface;

/**
 * Handles click on Renew button
 *
 */
final class RenewNumberClickListener implements DialogInterface.OnClickListener
{
    final DidActivity activity;

    final DidNumber purchase;

    RenewNumberClickListener(DidActivity existingActivity, DidNumber purchase)
    {
        activity = existingActivity;
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // This is the same call the delete handler makes, differing only in passing false.
        activity.offerProvider.cancelNumber(purchase.number, true);
        dialog.dismiss();
    }
}

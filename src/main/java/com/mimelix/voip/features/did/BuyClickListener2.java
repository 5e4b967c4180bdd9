/*
 * Dialog button handler that starts a BuyNumberTask for the chosen offer and area through the
 * activity's offer provider, then dismisses the dialog.
 */
package com.mimelix.voip.features.did;

import android.content.DialogInterface;

final class BuyClickListener2 implements DialogInterface.OnClickListener
{
    final DidActivity activity;
    final DidOffer offer;
    final AreaCode area;

    BuyClickListener2(DidActivity existingActivity, DidOffer offer, AreaCode area)
    {
        activity = existingActivity;
        this.offer = offer;
        this.area = area;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The offer and area are the ones captured at construction.
        new BuyNumberTask(activity.offerProvider, offer, area).start();
        dialog.dismiss();
    }
}

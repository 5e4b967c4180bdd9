/*
 * Handles the order button by opening the activity's confirmation dialog for the current country,
 * area and period choice.
 */
package com.mimelix.voip.features.did;

import android.view.View;

final class BuyClickListener implements View.OnClickListener {
    final DidActivity activity;

    BuyClickListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showOrderDialog();
    }
}

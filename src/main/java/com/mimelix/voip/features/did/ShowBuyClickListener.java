package com.mimelix.voip.features.did;

import android.view.View;

final class ShowBuyClickListener implements View.OnClickListener {
    final DidActivity activity;

    ShowBuyClickListener(DidActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the buy form; setBuyMode fetches the countries.
     */
    @Override
    public final void onClick(View v) {
        this.activity.setBuyMode(true);
    }
}

/*
 * Forwards a tap on a row's remove control to the adapter's NumberRemoveListener, carrying the
 * number bound when the row was drawn.
 */
package com.mimelix.voip.features.did;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
    final NumbersAdapter adapter;
    final DidNumber number;

    RemoveClickListener(NumbersAdapter adapter, DidNumber number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.listener.onRemoveRequested(this.number);
    }
}

/*
 * Toggles the numbers list between normal and edit mode, where rows show a remove control; before
 * a numbers adapter exists the click does nothing.
 */
package com.mimelix.voip.features.did;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
    final DidActivity activity;

    EditClickListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.numbersAdapter != null) {
            NumbersAdapter adapter = this.activity.numbersAdapter;
            adapter.setEditMode(!adapter.isEditMode());
        }
    }
}

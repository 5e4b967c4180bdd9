/*
 * Starts a new QuerySearchThread with the search box text on each tap of the search button, and
 * does nothing when the box is empty.
 */
package com.mimelix.voip.features.search;

import android.view.View;

import com.mimelix.voip.util.StringUtils;

final class SearchClickListener implements View.OnClickListener {
    final UserAddActivity activity;

    SearchClickListener(UserAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String key = activity.searchText.getText().toString();
        if (!StringUtils.isEmpty(key)) {
            // Reads activity.searcher at tap time; onCreate sets it before it attaches this
            // listener.
            Thread t = new QuerySearchThread(this.activity.searcher, key);
            t.start();
        }
    }
}

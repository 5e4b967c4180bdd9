/*
 * Shows a long "Email" toast on the UI thread after an email search has filled in the found user.
 */
package com.mimelix.voip.features.search;

import android.widget.Toast;

final class EmailFoundToastTask implements Runnable {
    final SearchResultHandler callback;

    EmailFoundToastTask(SearchResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.activity.context, "Email", Toast.LENGTH_LONG).show();
    }
}

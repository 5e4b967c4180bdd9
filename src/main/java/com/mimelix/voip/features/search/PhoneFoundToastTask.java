/*
 * Shows a long "Phone number" toast on the UI thread once a digits-only search has found a user.
 */
package com.mimelix.voip.features.search;

import android.widget.Toast;

final class PhoneFoundToastTask implements Runnable {
    final SearchResultHandler callback;

    PhoneFoundToastTask(SearchResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.activity.context, "Phone number", Toast.LENGTH_LONG).show();
    }
}

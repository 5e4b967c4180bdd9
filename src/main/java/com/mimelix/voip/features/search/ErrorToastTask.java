/*
 * Shows a long error toast on the UI thread when a server search fails or returns an empty reply.
 */
package com.mimelix.voip.features.search;

import android.widget.Toast;

final class ErrorToastTask implements Runnable {
    final SearchResultHandler callback;

    ErrorToastTask(SearchResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.activity.context, "Error occured", Toast.LENGTH_LONG).show();
    }
}

/*
 * Redraws the results list on the UI thread after avatar downloads, so that rows re-read their
 * thumbnail files.
 */
package com.mimelix.voip.features.search;

final class RefreshAdapterTask implements Runnable {
    final SearchResultHandler callback;

    RefreshAdapterTask(SearchResultHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.activity.adapter.notifyDataSetChanged();
    }
}

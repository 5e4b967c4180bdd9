/*
 * Installs a server search's result list in the adapter on the UI thread and applies NO_MATCH, the
 * only state that makes the list section visible.
 */
package com.mimelix.voip.features.search;

import java.util.ArrayList;

final class ResultsUpdateTask implements Runnable {
    final SearchResultHandler callback;
    final ArrayList results;

    ResultsUpdateTask(SearchResultHandler a, ArrayList results) {
        this.callback = a;
        this.results = results;
    }

    @Override
    public final void run() {
        this.callback.activity.adapter.setResults(this.results);
        this.callback.activity.adapter.notifyDataSetChanged();
        this.callback.activity.stateController.showState(ViewStateController.NO_MATCH);
    }
}

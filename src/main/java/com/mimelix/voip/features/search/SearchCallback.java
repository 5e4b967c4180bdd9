/*
 * Search outcomes, called from worker threads or the searcher's background looper, so
 * implementations must post any UI work.
 */
package com.mimelix.voip.features.search;

import java.util.ArrayList;

public interface SearchCallback {
    void onResults(ArrayList results);

    void onError();

    void onRefresh();

    void onNameResults(ArrayList results);

    void onPhoneResults(ArrayList results);

    void onVippieIdResults(ArrayList results);
}

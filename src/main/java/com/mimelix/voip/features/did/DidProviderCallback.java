package com.mimelix.voip.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Called from provider worker threads; implementations must post UI work to the main thread.
 */
public interface DidProviderCallback {
    void onAreasLoaded(ArrayList arrayList);

    void onCountriesLoaded(TreeMap treeMap);

    void onDidUnavailable();

    void onLoadingFinished();

    void onLoadingStarted();

    void onNumberBought(DidNumber didNumber);

    void onNumberCancelled();

    void onNumbersError();

    void onNumbersLoaded(ArrayList arrayList);

    void onServerError();
}

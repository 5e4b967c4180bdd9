/*
 * Receives results of the number tasks on the worker threads that produce them; each task in this
 * package calls onLoadingStarted first and onLoadingFinished last.
 */
package com.mimelix.voip.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

public interface DidProviderCallback {
    void onAreasLoaded(ArrayList areas);

    void onCountriesLoaded(TreeMap countries);

    void onDidUnavailable();

    void onLoadingFinished();

    void onLoadingStarted();

    void onNumberBought(DidNumber number);

    void onNumberCancelled();

    void onNumbersError();

    void onNumbersLoaded(ArrayList numbers);

    void onServerError();
}

/*
 * Background thread that requests the offer catalogue with only the dm field and passes the
 * country-keyed map from parseCountries to onCountriesLoaded.
 */
package com.mimelix.voip.features.did;

import com.voipswitch.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Loads offers grouped by country. Request and parse failures are only logged; no error callback
 * follows.
 */
final class FetchCountriesTask extends Thread {
    final DidProvider provider;

    FetchCountriesTask(DidProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        this.provider.callback.onLoadingStarted();
        ArrayList data = new ArrayList();
        data.add(new BasicNameValuePair("dm", "getCountries"));
        try {
            String response = DidProvider.sendRequest(data);
            this.provider.callback.onCountriesLoaded(DidProvider.parseCountries(response));
        } catch (Exception e) {
            Log.exception("DidOfferProvider: error getting offers ", e);
        }
        // Sits outside the try, so the loading state ends even after a logged failure.
        this.provider.callback.onLoadingFinished();
    }
}

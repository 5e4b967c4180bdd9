/*
 * Background thread that loads the user's numbers; success goes to onNumbersLoaded, any failure to
 * onNumbersError, and onLoadingFinished always comes last.
 */
package com.mimelix.voip.features.did;

import com.voipswitch.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class FetchNumbersTask extends Thread {
    final DidProvider provider;

    FetchNumbersTask(DidProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        this.provider.callback.onLoadingStarted();
        ArrayList data = new ArrayList(1);
        try {
            data.add(new BasicNameValuePair("dm", "getDids"));
            String response = DidProvider.sendRequest(data);
            this.provider.callback.onNumbersLoaded(DidProvider.parseNumbers(response));
        } catch (Exception e) {
            Log.exception("DidOfferProvider: error getting numbers array ", e);
            // Unlike the area and country fetches, failure here gets its own callback, raised
            // before onLoadingFinished.
            this.provider.callback.onNumbersError();
        }
        this.provider.callback.onLoadingFinished();
    }
}

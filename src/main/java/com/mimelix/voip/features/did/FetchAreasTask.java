/*
 * Background thread that loads the area codes for one offer and passes the parsed list to
 * onAreasLoaded. Failures are logged without an error callback, and onLoadingFinished follows
 * either way.
 */
package com.mimelix.voip.features.did;

import com.voipswitch.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class FetchAreasTask extends Thread {
    final DidProvider provider;

    final DidOffer offer;

    FetchAreasTask(DidProvider provider, DidOffer offer) {
        this.provider = provider;
        this.offer = offer;
    }

    @Override
    public final void run() {
        this.provider.callback.onLoadingStarted();
        ArrayList data = new ArrayList(1);
        try {
            // Only the offer id is sent; parseAreas turns the JSON array reply into AreaCode
            // items.
            JSONObject value = new JSONObject().put(DidOffer.keyId, this.offer.id);
            data.add(new BasicNameValuePair("dm", "getAreas"));
            data.add(new BasicNameValuePair("pm", value.toString()));
            String response = DidProvider.sendRequest(data);
            this.provider.callback.onAreasLoaded(DidProvider.parseAreas(response));
        } catch (Exception e) {
            Log.exception("DidOfferProvider: error getting areas ", e);
        }
        this.provider.callback.onLoadingFinished();
    }
}

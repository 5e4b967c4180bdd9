package com.mimelix.voip.features.did;

import com.voipswitch.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Loads area codes for the chosen offer's id. Failures are only logged, so no onAreasLoaded
 * arrives.
 */
final class FetchAreasTask extends Thread {
    final DidProvider provider;

    final DidOffer country;

    FetchAreasTask(DidProvider provider, DidOffer country) {
        this.provider = provider;
        this.country = country;
    }

    @Override
    public final void run() {
        this.provider.callback.onLoadingStarted();
        ArrayList data = new ArrayList(1);
        try {
            // The offer id is sent inside a JSON object in the pm field, keyed by DidOffer.keyId.
            JSONObject value = new JSONObject().put(DidOffer.keyId, this.country.id);
            data.add(new BasicNameValuePair("dm", "getAreas"));
            data.add(new BasicNameValuePair("pm", value.toString()));
            String vr = DidProvider.sendRequest(data);
            this.provider.callback.onAreasLoaded(DidProvider.parseAreas(vr));
        } catch (Exception e) {
            Log.exception("DidOfferProvider: error getting areas ", e);
        }
        this.provider.callback.onLoadingFinished();
    }
}

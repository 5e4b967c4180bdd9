/*
 * Background thread that places a number order: it posts the chosen offer and area as JSON, hands
 * the reply to DidProvider.handleBuyResponse, and brackets the work with the loading callbacks.
 */
package com.mimelix.voip.features.did;

import com.voipswitch.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class BuyNumberTask extends Thread {
    final DidProvider provider;

    final AreaCode area;
    final DidOffer offer;

    BuyNumberTask(DidProvider provider, DidOffer offer, AreaCode area) {
        this.provider = provider;
        this.offer = offer;
        this.area = area;
    }

    @Override
    public final void run() {
        this.provider.callback.onLoadingStarted();
        ArrayList data = new ArrayList(1);
        try {
            // Offer id, country code and country plus area name, code and rate travel as one JSON
            // object under the pm field, while dm names the server method.
            JSONObject json = new JSONObject();
            json.put(DidOffer.keyId, offer.id);
            json.put(DidOffer.keyCountryCode, offer.countryCode);
            json.put(DidOffer.keyCountry, offer.country);
            json.put(AreaCode.keyName, area.name);
            json.put(AreaCode.keyAreaCode, area.areaCode);
            json.put(AreaCode.keyValue, area.rate);
            data.add(new BasicNameValuePair("dm", "buyDid"));
            data.add(new BasicNameValuePair("pm", json.toString()));
            String response = DidProvider.sendRequest(data);
            this.provider.handleBuyResponse(response);
        } catch (Exception e) {
            Log.exception("DidOfferProvider: error buying number ", e);
        }
        // Sits outside the try, so the loading state ends even when the request or the reply
        // handling throws.
        this.provider.callback.onLoadingFinished();
    }
}

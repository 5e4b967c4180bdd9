/*
 * Entry point for number operations: the fetch and cancel methods start worker threads, those
 * threads call the static sendRequest and parse helpers, and results go to the shared callback
 * field. handleBuyResponse and notifyFinished turn server replies into callback events. The parse
 * helpers throw JSONException for a reply that is not a JSON array, which the calling task
 * catches.
 */
package com.mimelix.voip.features.did;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeMap;

import com.voipswitch.util.Log;
import com.mimelix.voip.http.SpnPostClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DidProvider {
    DidProviderCallback callback;
    private Context context;

    // A three-character response is a status code, anything else is the bought number as JSON.
    final void handleBuyResponse(String response) {
        // Example: 442 reports the number unavailable, 500 a server error, another code such as
        // 200 raises no callback, and three non-digits throw NumberFormatException, which is
        // logged.
        if (response.length() == 3) {
            try {
                switch (Integer.parseInt(response)) {
                    case 442:
                        this.callback.onDidUnavailable();
                        break;
                    case 500:
                        this.callback.onServerError();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.exception("Error parsing buy response code ", e);
            }
        } else {
            try {
                this.callback.onNumberBought(new DidNumber(new JSONObject(response)));
            } catch (JSONException e) {
                Log.exception("Error parsing buy response json ", e);
            }
        }
    }

    public DidProvider(Context context, DidProviderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static String sendRequest(ArrayList data) {
        // Every task in this package goes through this one POST to the fixed endpoint, passing the
        // dm and optional pm form fields, and the reply string is returned directly.
        return new SpnPostClient().post(data, "https://api.example/did.ashx", null);
    }

    public final void fetchNumbers() {
        new FetchNumbersTask(this).start();
    }

    protected static ArrayList parseNumbers(String response) throws JSONException {
        Log.debug("Dids reposne: " + response);
        ArrayList numbers = new ArrayList();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            numbers.add(new DidNumber(array.getJSONObject(i)));
        }
        return numbers;
    }

    protected static TreeMap parseCountries(String response) throws JSONException {
        // Groups offers by country in a TreeMap, so keys come out sorted while each array keeps
        // server order: offers A1, B1, A2 give {A: [A1, A2], B: [B1]}.
        TreeMap offerMap = new TreeMap();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            DidOffer offer = new DidOffer(array.getJSONObject(i));
            DidOffer[] offers = (DidOffer[]) offerMap.get(offer.country);
            if (offers != null) {
                // Each repeat country grows its array by copying into one a slot larger, keeping
                // map values as plain arrays.
                DidOffer[] extended = new DidOffer[(offers.length + 1)];
                System.arraycopy(offers, 0, extended, 0, offers.length);
                extended[offers.length] = offer;
                offerMap.put(offer.country, extended);
            } else {
                offerMap.put(offer.country, new DidOffer[]{offer});
            }
        }
        return offerMap;
    }

    public final void cancelNumber(String id, boolean cancelNow) {
        new CancelNumberTask(this, id, cancelNow).start();
    }

    protected final void notifyFinished() {
        this.callback.onNumberCancelled();
    }

    protected static ArrayList parseAreas(String response) throws JSONException {
        ArrayList areas = new ArrayList();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            areas.add(new AreaCode(array.getJSONObject(i)));
        }
        return areas;
    }
}

/*
 * One owned number parsed from a JSON object.
 */
package com.mimelix.voip.features.did;

import com.voipswitch.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class DidNumber {
    public String expiry = "";
    public String id = "";
    public String number = "";
    public String status = "";

    public DidNumber(JSONObject json) {
        // Fields are read in turn, so a missing key keeps the earlier ones and leaves the rest
        // empty: a reply without ts gives id and number but empty expiry and status.
        try {
            this.id = json.getString(DidOffer.keyCountry);
            this.number = json.getString("pn");
            this.expiry = json.getString("ts");
            this.status = json.getString("ds");
        } catch (JSONException e) {
            Log.exception("Error parsing number from json ", e);
        }
    }
}

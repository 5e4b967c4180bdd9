/*
 * Web-service request that asks for the call rate of one number and reports it to the manager.
 * buildRequest produces an authorized form POST carrying the number as n; onResponse reads the
 * first content string as JSON and hands rate, sub-rate and description to
 * RateCheckManager.notifyListeners. A status other than OK, or a reply that fails to parse,
 * reaches no listener.
 */
package com.mimelix.voip.features.ratecheck;

import com.voipswitch.util.Log;
import com.mimelix.voip.util.StringUtils;
import com.mimelix.voip.webservice.UserAgentProvider;
import com.mimelix.voip.webservice.WsMethod;
import com.mimelix.voip.webservice.WsRequest;
import com.mimelix.voip.webservice.WsResponse;
import com.mimelix.voip.webservice.WsStatus;
import com.mimelix.voip.webservice.WsType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

final class ResellerCheckRateRequest extends WsRequest {
    final RateCheckManager checker;
    final String number;

    ResellerCheckRateRequest(RateCheckManager checker, String number) {
        this.checker = checker;
        this.number = number;
    }

    @Override
    public final WsType getRequestType() {
        return WsMethod.ResellerCheckRate;
    }

    @Override
    public final void onResponse(WsResponse response) {
        // Defaults stay empty when a key is absent, so a partial reply still notifies listeners.
        String description = "";
        String rate = "";
        String subrate = "";
        if (WsStatus.OK.equals(response.getStatus())) {
            if (response != null) {
                try {
                    Log.error("ResellerHttpCheckRate: ws response: " + response.getContent()[0]);
                    // Expected shape is {cr:{r,d}, sr:{r}}; for example {"cr":{"r":"0.05"}} gives
                    // rate 0.05 with empty description and sub-rate.
                    JSONObject json = new JSONObject(response.getContent()[0]);
                    if (json.has("cr")) {
                        JSONObject obj = json.getJSONObject("cr");
                        if (obj.has("r")) {
                            rate = obj.getString("r");
                        }
                        if (obj.has("d")) {
                            description = obj.getString("d");
                        }
                    }
                    if (json.has("sr")) {
                        JSONObject subjson = json.getJSONObject("sr");
                        if (subjson.has("r")) {
                            subrate = subjson.getString("r");
                        }
                    }
                    this.checker.notifyListeners(rate, subrate, this.number, description);
                } catch (JSONException e) {
                    Log.error("ResellerHttpBalance: error parsing json from response" + e);
                } catch (Exception e2) {
                    Log.error("ResellerHttpBalance: error parsing response" + e2);
                }
            }
        }
    }

    @Override
    public final HttpRequestBase buildRequest(WsType type) {
        String url = StringUtils.prepareUrl(type.getUrl());
        HttpPost request = new HttpPost(url);
        String ua = UserAgentProvider.getUserAgent();
        // Basic authorization built from a fixed credential string, Base64-encoded from its bytes
        // in the platform default charset.
        request.setHeader("Authorization", "Basic " + Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
        request.setHeader("User-Agent", ua);
        // The only form field is n, the number to price, URL-encoded as UTF-8.
        List<NameValuePair> nvps = new ArrayList(1);
        nvps.add(new BasicNameValuePair("n", this.number));
        try {
            request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request;
    }
}

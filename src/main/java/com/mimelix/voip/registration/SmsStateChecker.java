/*
 * Makes one blocking status request for a device id and hands the parsed reply to its listener as
 * a RegistrationState. It runs on whichever thread calls checkState, which for polling is the
 * RegistrationHandler's looper thread.
 */
package com.mimelix.voip.registration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Log;
import com.mimelix.voip.http.HttpPostClient;

public final class SmsStateChecker {
    private RegistrationStateListener listener;

    public SmsStateChecker(RegistrationStateListener listener) {
        this.listener = listener;
    }

    public final void checkState(String deviceId) {
        List params = new ArrayList(1);
        params.add(new BasicNameValuePair("udid", deviceId));

        String responseString = "";
        HttpPostClient httpPost = new HttpPostClient();

        try {
            responseString = httpPost.post(params,"https://api.registration.example/ds.ashx",
                    null);
        } catch (Exception e) {
            Log.exception("Error sending registration set one request ", e);
            // After this error callback, responseString is still empty, so the length check below
            // is skipped and the listener is not called a second time.
            this.listener.onStateChanged(deviceId, new RegistrationState(this, "error", -1));
        }

        // Replies of three characters or fewer, and JSON without s and c, produce no callback, so
        // no further poll is scheduled from them.
        if (responseString.length() > 3) {
            try {
                JSONObject content = new JSONObject(responseString);

                String state = content.getString("s");
                int code = Integer.parseInt(content.getString("c"));

                this.listener.onStateChanged(deviceId, new RegistrationState(this, state, code));
            } catch (JSONException e) {
                Log.debug("RegistrationSmsStateCheck: error or not a JsonObject " + responseString);
                e.printStackTrace();
            }
        }
    }

}

/*
 * Background thread that sends the first registration request for a number and turns the reply
 * into listener callbacks and saved state codes. A reply longer than three characters is read as
 * JSON with a login and password; a shorter one is read as a status code. A failed request and an
 * empty reply both become 001, which parses to 1 and reports a connection error. Callbacks run on
 * this thread, and saved codes use the key country code plus number, which is the key
 * startRegistration reads back.
 */
package com.mimelix.voip.registration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Log;
import com.mimelix.voip.http.HttpPostClient;
import com.mimelix.voip.http.SpnPostClient;
import com.mimelix.voip.util.StringUtils;

final class RegistrationStepOneThread extends Thread {

    final RegistrationHandler owner;
    final String countryCode;
    final String phoneNumber;
    final String activationCode;
    final boolean useSpn;

    RegistrationStepOneThread(RegistrationHandler owner, String countryCode, String phoneNumber,
                              String activationCode, boolean useSpn) {
        this.owner = owner;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.activationCode = activationCode;
        this.useSpn = useSpn;
    }

    @Override
    public final void run() {
        int statusCode = 0;

        String savedState;

        List params = new ArrayList(5);
        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("udid", this.owner.deviceId));
        params.add(new BasicNameValuePair("cc", countryCode));
        // The pn value already has the country code in front, while cc also carries it on its own.
        params.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
        params.add(new BasicNameValuePair("code", activationCode));

        Log.debug("RegistrationHandler: step 1" + params.toString());

        HttpPostClient client = null;
        String url = "";
        // The SPN flag chooses both the client class and the endpoint; the parameters are the same
        // either way.
        if (this.useSpn) {
            client = new SpnPostClient();
            url = "https://api.registration.example/spn.ashx";
        } else {
            client = new HttpPostClient();
            url = "https://api.registration.example/register.ashx";
        }

        String response;
        try {
            response = client.post(params, url, null);
            if (StringUtils.isEmpty(response))
                response = "001";
        } catch (Exception ex) {
            Log.exception("Error sending registration set one request ", ex);
            response = "001";

        }

        // Replies longer than three characters are read as JSON with "l" and "p", shorter ones as
        // a status code. A reply that is not such JSON throws JSONException, which is caught and
        // reported as missing credentials.
        if (response.length() > 3) {
            try {
                JSONObject object = new JSONObject(response);
                String login = object.getString("l");
                String password = object.getString("p");
                // Both fields must be non-empty. A missing key throws JSONException and reaches
                // the catch below, so either way the listener gets onCredentialsMissing.
                if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(login)) {
                    this.owner.listener.onCredentialsReceived(login, password, countryCode, phoneNumber);
                    // A later startRegistration finds 1100 in neither restoreState nor
                    // resumeFromState and falls to the default in both, so the request is sent
                    // again.
                    savedState = String.valueOf(1100);
                    this.owner.saveState(countryCode + phoneNumber, savedState);
                } else {
                    this.owner.listener.onCredentialsMissing();
                    Log.debug("RegistrationHandler: login:" + login);
                }
            } catch (JSONException ex) {
                Log.debug("Registration Activity: error or not a JsonObject " + response);
                ex.printStackTrace();
                this.owner.listener.onCredentialsMissing();
            }
        } else {
            try {
                // A short reply that is not numeric leaves statusCode at 0, which matches no case.
                statusCode = Integer.parseInt(response);
                Log.debug("RegistrationActivity: step 1 response code " + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only 201, 202, 403, 421 and 422 are saved, so the next startRegistration can replay
            // them; 1, 414, 436, 441, 500 and unknown codes leave the earlier saved value in
            // place.
            switch( statusCode ) {
                case 1:
                    this.owner.listener.onConnectionError();
                    break;
                case 201:
                    this.owner.listener.onSmsPending();
                    // Starts the status poll. scheduleRetry uses the number, country code and code
                    // that startRegistration stored on the owner before it started this thread.
                    this.owner.scheduleRetry();
                    this.owner.saveState(countryCode + phoneNumber, response);
                    break;
                case 403:
                    this.owner.listener.onRegistrationFailed();
                    this.owner.saveState(countryCode + phoneNumber, response);
                    break;
                case 422:
                    this.owner.notifyRetry();
                    this.owner.saveState(countryCode + phoneNumber, response);
                    break;
                // 500 ends the attempt with no callback at all.
                case 500:
                    break;
                case 202:
                    this.owner.listener.onAccountExists();
                    this.owner.saveState(countryCode + phoneNumber, response);
                    break;
                case 414:
                    this.owner.notifyFailed();
                    break;
                case 421:
                    this.owner.notifyBlocked();
                    this.owner.saveState(countryCode + phoneNumber, response);
                    break;
                case 441:
                    this.owner.listener.onCodeSent();
                    break;
                case 436:
                    this.owner.listener.onCodeExpired();
                    break;
                default:
                    break;
            }
        }
    }

}

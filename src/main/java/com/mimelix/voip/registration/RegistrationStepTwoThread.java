/*
 * Background thread for the second registration request. It makes a random password, sends it with
 * the device details, number and activation code, and maps the reply to listener callbacks. A
 * reply of seven or more characters is taken as the new login and paired with the generated
 * password. A trimmed reply of 200 reuses the login and password the application already holds,
 * and anything else is read as a status code. Both success paths save state 1100 under country
 * code plus number.
 */
package com.mimelix.voip.registration;

import android.os.Build;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.http.HttpPostClient;
import com.mimelix.voip.http.SpnPostClient;
import com.mimelix.voip.util.StringUtils;

final class RegistrationStepTwoThread extends Thread {

    final RegistrationHandler owner;
    final String phoneNumber;
    final String countryCode;
    final String activationCode;
    final boolean useSpn;

    RegistrationStepTwoThread(RegistrationHandler owner, String phoneNumber, String countryCode,
                              String activationCode, boolean useSpn) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.activationCode = activationCode;
        this.useSpn = useSpn;
    }

    @Override
    public final void run() {
        String chars = "abcdefghijklmnopqrstuwxyz" + "1234567890" + "ABCDEFGHIJKLMNOPQRSTUWXYZ";
        SecureRandom random = new SecureRandom();

        String password;
        // Draws 13 characters, each taken from chars at an index from 0 to 58, and repeats until
        // the result has an upper-case letter, a lower-case letter and a digit.
        while (true) {
            password = "";
            for (int i = 0; i < 13; i++) {
                int index = random.nextInt(59);
                password = password + chars.charAt(index);
            }
            if (CredentialValidator.isValidPassword(password)) {
                break;
            }
        }

        String response = "";

        List params = new ArrayList(8);

        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("udid", this.owner.deviceId));
        // Unlike the feedback request, which sends the device name, this sends the manufacturer
        // and model joined by a space.
        params.add(new BasicNameValuePair("d", Build.MANUFACTURER + " " + Build.MODEL));
        params.add(new BasicNameValuePair("cc", countryCode));
        params.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
        params.add(new BasicNameValuePair("p", password));
        params.add(new BasicNameValuePair("code", activationCode));

        Log.debug("RegistrationHandler step 2");

        HttpPostClient client = null;
        String url = "";
        if (this.useSpn) {
            client = new SpnPostClient();
            url = "https://api.registration.example/spn.ashx";
        } else {
            client = new HttpPostClient();
            url = "https://api.registration.example/register.ashx";
        }

        try {
            response = client.post(params, url, null);
            Log.debug("response: " + response);
            // As in step one, a failed or empty request becomes 001, which goes to the status
            // branch and reports a connection error.
            if (StringUtils.isEmpty(response))
                response = "001";
        } catch (Exception ex) {
            Log.exception("Error sending registration set one request ", ex);
            response = "001";
        }

        // Example: a 10-character reply is passed to onActivated as the login. A reply of 200, or
        // 200 followed by a newline, is shorter than 7 and falls to the next branch.
        if (response.length() >= 7) {
            if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(response)) {
                this.owner.listener.onActivated(response, password, countryCode, phoneNumber);
                String code = String.valueOf(1100);
                this.owner.saveState(countryCode + phoneNumber, code);
            } else {
                this.owner.listener.onCredentialsMissing();
            }
        } else if ("200".equals(response.trim())) {
            // On the 200 path the generated password is sent, but the listener gets the
            // application's stored login and password instead.
            String login = VippieApplication.getInstance().getLogin();
            String pass = VippieApplication.getInstance().getPassword();

            this.owner.listener.onActivated(login, pass, countryCode, phoneNumber);
            String code = String.valueOf(1100);
            this.owner.saveState(countryCode + phoneNumber, code);
        } else {

            int responseCode = 0;

            try {
                responseCode = Integer.parseInt(response);
                Log.debug("RegistrationActivity: step 2 response code " + response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Every short reply other than 200 triggers onActivationResponse before any
            // code-specific callback. This includes codes that get no further callback, such as
            // 500 or an unparseable reply read as 0.
            this.owner.listener.onActivationResponse();

            switch(responseCode) {
                case 1:
                    this.owner.listener.onConnectionError();
                    return;
                case 412:
                    this.owner.listener.onInvalidNumber();
                    return;
                case 405:
                    this.owner.listener.onInvalidCode();
                    return;
                case 500:
                    return;
                case 441:
                    this.owner.listener.onCodeSent();
                    return;
                case 436:
                    this.owner.listener.onCodeExpired();
                    return;
                default:
                    break;
            }
        }
    }

}

/*
 * Background thread that posts the phone number, OS name and version, device name, app version and
 * device id to a feedback endpoint, then reports the outcome to the owning handler's listener.
 * Only a response body exactly equal to 200 counts as success; any other body, or any exception,
 * reports failure. The listener callback runs on this thread, not on the UI thread.
 */
package com.mimelix.voip.registration;

import android.os.Build;

import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.http.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class FeedbackSendThread extends Thread {

    final RegistrationHandler owner;
    final String phone;
    final String deviceId;

    FeedbackSendThread(RegistrationHandler owner, String phone, String deviceId) {
        this.owner = owner;
        this.phone = phone;
        this.deviceId = deviceId;
    }

    @Override
    public final void run() {
        List params = new ArrayList(6);
        params.add(new BasicNameValuePair("pn", this.phone));
        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("d", Build.DEVICE));
        params.add(new BasicNameValuePair("vvn", VippieApplication.getVersionName()));
        params.add(new BasicNameValuePair("udid", this.deviceId));

        HttpPostClient client = new HttpPostClient();
        try {
            String response = client.post(params,
                    "https://api.registration.example/nc.ashx", null);

            Log.debug("FeedbackActivity: feedback send response" + response);
            // The comparison is exact, so a reply with surrounding whitespace, such as a trailing
            // newline, reports false.
            if ("200".equals(response)) {
                this.owner.listener.onFeedbackSent(true);
            } else {
                this.owner.listener.onFeedbackSent(false);
            }
        } catch (Exception e) {

            Log.exception("Error setting voicemail attachmend send email ", e);
            this.owner.listener.onFeedbackSent(false);
        }
    }
}

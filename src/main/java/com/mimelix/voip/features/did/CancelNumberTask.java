/*
 * Background thread that cancels a number on the server, sending it as pn and the
 * immediate-removal flag as cn. onNumberCancelled is raised only when the request returns without
 * throwing; a failure is just logged.
 */
package com.mimelix.voip.features.did;

import com.voipswitch.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class CancelNumberTask extends Thread {
    final boolean removeNow;

    final DidProvider provider;
    final String number;

    CancelNumberTask(DidProvider provider, String number, boolean removeNow) {
        this.provider = provider;
        this.number = number;
        this.removeNow = removeNow;
    }

    @Override
    public final void run() {
        this.provider.callback.onLoadingStarted();
        ArrayList data = new ArrayList(1);
        try {
            JSONObject json = new JSONObject();
            json.put("pn", this.number);
            json.put("cn", this.removeNow);
            data.add(new BasicNameValuePair("dm", "cancelDid"));
            data.add(new BasicNameValuePair("pm", json.toString()));
            DidProvider.sendRequest(data);
            this.provider.notifyFinished();
        } catch (Exception e) {
            Log.exception("Error during number remove ", e);
        }
        // Reached on success and failure alike, so the loading state always closes.
        this.provider.callback.onLoadingFinished();
    }
}

/*
 * Owns a background handler for avatar work and routes parsed search results to the callback
 * according to the shape of the query. parseResponse turns a JSON array into FoundUser objects.
 * stop ends the background looper when the screen goes away.
 */
package com.mimelix.voip.features.search;

import android.os.Handler;
import android.os.Looper;

import com.voipswitch.util.Log;
import com.mimelix.voip.util.BackgroundLooperFactory;
import com.mimelix.voip.util.InputValidator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserSearcher {
    SearchCallback callback;
    Handler handler;

    public UserSearcher(SearchCallback callback) {
        this.callback = callback;
        this.handler = new SearcherHandler(this, new BackgroundLooperFactory().createLooper());
    }

    /**
     * Uses the same three-way test as QuerySearchThread: an email goes to onNameResults, "12345"
     * goes to onPhoneResults, and anything else goes to onVippieIdResults.
     */
    protected final void dispatch(String query, ArrayList results) {
        if(InputValidator.isEmail(query)) {
            this.callback.onNameResults(results);
        }
        else if(query.matches("\\d+")) {
            this.callback.onPhoneResults(results);
        }
        else {
            this.callback.onVippieIdResults(results);
        }
    }

    static ArrayList parseResponse(String response) {
        ArrayList users = new ArrayList();
        try {
            JSONArray array = new JSONArray(response);
            int i;

            for(i = 0; i < array.length(); ++i) {
                try {
                    JSONObject json = array.getJSONObject(i);
                    FoundUser user = new FoundUser(json);
                    users.add(user);
                }
                catch (Exception e) {
                    // A bad element is skipped, so a three-element array with one bad entry yields
                    // two users.
                    Log.error("UserSearch: error parsing found user as JsonObject", e);
                }
            }
        }
        catch (JSONException e) {
            // Never returns null: text that does not parse as an array, such as an empty reply,
            // gives an empty list.
            Log.error("UserSearch: error parsing response as JsonArray", e);
        }

        return users;
    }

    public final void stop() {
        Looper looper = this.handler.getLooper();
        looper.quit();
    }
}

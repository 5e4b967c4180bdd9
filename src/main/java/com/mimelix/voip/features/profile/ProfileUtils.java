/*
 * Builds a Runnable that posts the profile id and key as the form fields "id" and "key" to the
 * profile service, then stores the reply body in the preferences under "profile". The post blocks,
 * so the Runnable must run off the UI thread. Any failure is logged and the stored profile is left
 * unchanged.
 */
package com.mimelix.voip.features.profile;

import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.http.HttpPostClient;
import com.voipswitch.util.Log;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public final class ProfileUtils {
    private ProfileUtils() {
    }

    /**
     * A task that fetches the account's profile from the profile service and keeps it in the
     * settings under "profile".
     */
    public static Runnable createProfileTask(final String profileId, final String profileKey) {
        return new Runnable() {
            @Override
            public void run() {
                List params = new ArrayList(2);
                params.add(new BasicNameValuePair("id", profileId));
                params.add(new BasicNameValuePair("key", profileKey));
                try {
                    // post throws on a failed request and on an error status, so only a successful
                    // reply body reaches the next line.
                    String profile = new HttpPostClient().post(params, "https://api.service.example/profile.ashx", null);
                    // commit writes synchronously and replaces any profile stored before.
                    VippieApplication.getSettings().getPreferences().edit().putString("profile", profile).commit();
                } catch (Exception e) {
                    // The catch also covers the unchecked exception post throws, so the Runnable
                    // never fails and nothing is stored.
                    Log.error("ProfileUtils: error fetching profile", e);
                }
            }
        };
    }
}

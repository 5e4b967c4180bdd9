/*
 * Builds the User-Agent text for web requests from the app's version name and the device's Android
 * release, manufacturer and model; the class has only this static method and no instances.
 */
package com.mimelix.voip.webservice;

import android.os.Build;

import com.mimelix.voip.VippieApplication;

public final class UserAgentProvider {
    private UserAgentProvider() {
    }

    /**
     * "Vippie/1.0 (Android 15; Google Pixel)".
     */
    public static String getUserAgent() {
        return "Vippie/" + VippieApplication.getVersionName() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }
}

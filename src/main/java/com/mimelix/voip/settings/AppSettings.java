/*
 * Reads and writes one private SharedPreferences file, with the default for each setting given at
 * its getter, and splits the TelephonyManager's network operator string into country and network
 * codes. Login and password are saved together in one edit.
 */
package com.mimelix.voip.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * The app's settings and the activated account's credentials, kept in shared preferences.
 */
public class AppSettings {
    private final Context context;
    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("vippie_settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isStartOnBootEnabled() {
        // When never set, start on boot and service enabled default to on and push to off.
        return preferences.getBoolean("start_on_boot", true);
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean("push", false);
    }

    public boolean isServiceEnabled() {
        return preferences.getBoolean("service_enabled", true);
    }

    /**
     * The mobile country code: the first three digits of the network operator, or "".
     */
    public String getCountryCode() {
        String operator = getNetworkOperator();
        // Operator "26201" gives "262"; a string shorter than three characters gives "".
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /**
     * The mobile network code: the network operator after its country code, or "".
     */
    public String getNetworkCode() {
        String operator = getNetworkOperator();
        // "26201" gives "01"; exactly three characters gives "", as nothing follows the country
        // code.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private String getNetworkOperator() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both become "", so the callers above
        // never see null.
        String operator = manager != null ? manager.getNetworkOperator() : null;
        return operator != null ? operator : "";
    }

    public String getLogin() {
        return preferences.getString("login", "");
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public String getDomain() {
        return preferences.getString("domain", "sip.mimelix.example");
    }

    public void setCredentials(String login, String password) {
        // commit() writes to disk before returning, unlike apply().
        preferences.edit().putString("login", login).putString("password", password).commit();
    }
}

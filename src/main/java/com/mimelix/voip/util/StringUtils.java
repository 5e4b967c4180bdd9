/*
 * Empty-string test and a URL rewrite driven by a system property.
 */
package com.mimelix.voip.util;

/**
 * String helpers.
 */
public final class StringUtils {
    /**
     * The setting that points the app's web requests at another server, such as the stand-in web
     * server: a base URL like "http://localhost:8080". Unset, URLs stay as written.
     */
    public static final String API_BASE_PROPERTY = "mimelix.api.base";

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * "https://api.x.example/a.ashx" becomes "BASE/api.x.example/a.ashx" when the setting is
     * given, so one server can answer every host the app names.
     */
    public static String prepareUrl(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (isEmpty(base)) {
            return url;
        }
        // A URL without "://" is appended whole: "a/b" gives "BASE/a/b"; a base ending in "/"
        // produces two slashes.
        int scheme = url.indexOf("://");
        return base + "/" + (scheme >= 0 ? url.substring(scheme + 3) : url);
    }
}

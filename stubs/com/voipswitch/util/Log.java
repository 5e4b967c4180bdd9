/* Stand-in for the maker's SDK logger (com.voipswitch.util.Log): writes to android.util.Log. */
package com.voipswitch.util;

public final class Log {
    private static final String TAG = "Vippie";

    private Log() {
    }

    public static void verbose(String msg) {
        android.util.Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void debug(Throwable e) {
        android.util.Log.d(TAG, String.valueOf(e), e);
    }

    public static void info(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void info(String msg, Throwable e) {
        android.util.Log.i(TAG, msg, e);
    }

    public static void warn(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void error(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        android.util.Log.e(TAG, msg, e);
    }

    public static void exception(String msg, Throwable e) {
        android.util.Log.e(TAG, msg, e);
    }
}

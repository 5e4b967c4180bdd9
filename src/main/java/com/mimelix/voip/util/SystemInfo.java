/*
 * Returns the running device's API level.
 */
package com.mimelix.voip.util;

import android.os.Build;

public final class SystemInfo {
    private SystemInfo() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}

/*
 * VippieApplication calls this only when the app crosses between foreground and background.
 */
package com.mimelix.voip;

/**
 * Hears the app move between foreground and background.
 */
public interface BackgroundListener {
    void onForegroundChanged(boolean foreground);
}

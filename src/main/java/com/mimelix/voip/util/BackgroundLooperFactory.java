/*
 * Each call starts a new HandlerThread; getLooper blocks until the thread's looper exists, so the
 * returned Looper is ready to use.
 */
package com.mimelix.voip.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Starts a background thread with its own looper; quitting the looper ends the thread.
 */
public final class BackgroundLooperFactory {
    public Looper createLooper() {
        HandlerThread thread = new HandlerThread("BackgroundLooper");
        thread.start();
        return thread.getLooper();
    }
}

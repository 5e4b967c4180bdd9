/*
 * Runs on a worker thread: it checks for cancellation, decodes the file, and posts a task to the
 * handler that checks again before calling the subclass. Cancellation comes from cancel, from the
 * optional CancelCheck, or from the activity finishing.
 */
package com.mimelix.voip.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

/**
 * Decodes an image file off the UI thread, then hands the bitmap (null when the file is missing
 * or does not decode) to onBitmapLoaded on the UI handler, unless cancelled by then.
 */
abstract class AsyncBitmapLoader implements Runnable {
    protected final String fileName;
    private final CancelCheck cancelCheck;
    private final Activity uiContext;
    private final Handler handler;
    /**
     * Volatile because cancel and the two checks may run on different threads.
     */
    private volatile boolean cancelled;

    AsyncBitmapLoader(String fileName, CancelCheck cancelCheck, Activity uiContext, Handler handler) {
        this.fileName = fileName;
        this.cancelCheck = cancelCheck;
        this.uiContext = uiContext;
        this.handler = handler;
    }

    public final void cancel() {
        cancelled = true;
    }

    private boolean isCancelled() {
        return cancelled || (cancelCheck != null && cancelCheck.isCancelled()) || uiContext.isFinishing();
    }

    @Override
    public final void run() {
        // Skips the decode entirely when the loader was already cancelled before the worker
        // reached it.
        if (isCancelled()) {
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can finish, or the loader be cancelled, while
                // the file is decoding.
                if (!isCancelled()) {
                    onBitmapLoaded(bitmap);
                }
            }
        });
    }

    protected abstract void onBitmapLoaded(Bitmap bitmap);
}

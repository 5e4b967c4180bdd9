/*
 * Wraps the handler that was installed before. Every uncaught exception is logged with the
 * thread's name first, then passed on unchanged.
 */
package com.mimelix.voip.service;

import com.voipswitch.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    final SipService service;
    final Thread.UncaughtExceptionHandler previous;

    LoggingExceptionHandler(SipService service, Thread.UncaughtExceptionHandler previous) {
        this.service = service;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.exception("SipService: uncaught exception in " + thread.getName(), e);
        // With no previous handler, the exception is only logged and goes no further.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}

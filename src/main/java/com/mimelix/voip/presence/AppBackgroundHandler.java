/*
 * Drops the presence subscription a few seconds after the app goes to the background and restores
 * it when the app returns. start sets active, installs an AppBackgroundListener as the
 * application's background listener and registers an AppBackgroundSubscribeReceiver for
 * UNSUBSCRIBE_ACTION. Going to the background arms a wake-up alarm that later broadcasts that
 * action, and the receiver then asks RlmiPresenceManager to unsubscribe. Coming back cancels any
 * armed alarm and subscribes again. timerIntent holds the armed alarm between these calls, and
 * stop undoes what start did.
 */
package com.mimelix.voip.presence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.voipswitch.util.Log;
import com.mimelix.voip.BackgroundListener;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.service.CpuWakeLock;

import java.util.Calendar;

public final class AppBackgroundHandler {

    /**
     * The receiver's class name serves as the broadcast action for both the alarm's Intent and the
     * receiver's filter, so the two always match.
     */
    public static final String UNSUBSCRIBE_ACTION = AppBackgroundSubscribeReceiver.class.getName();

    final AppBackgroundSubscribeReceiver receiver = new AppBackgroundSubscribeReceiver(this);

    /**
     * Read by AppBackgroundListener; while false, foreground changes are ignored.
     */
    boolean active;

    Context context;
    RlmiPresenceManager presenceManager;
    BackgroundListener listener = new AppBackgroundListener(this);

    private PendingIntent timerIntent;
    private AlarmManager alarmManager;

    CpuWakeLock timeoutScheduler;

    public AppBackgroundHandler(Context context, RlmiPresenceManager presenceManager) {
        this.presenceManager = presenceManager;
        active = false;
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        timeoutScheduler = new CpuWakeLock(context);
    }

    /**
     * Cancelling first means an alarm armed by a quick background-then-foreground switch cannot
     * fire and undo the new subscription.
     */
    synchronized final void resumeSubscription() {
        cancelUnsubscribe();
        subscribe();
    }

    private synchronized void subscribe() {
        Log.debug("AppBackgroundHandler subscribing...");
        this.presenceManager.subscribe();
    }

    synchronized final void scheduleUnsubscribe() {
        cancelUnsubscribe();
        if (timerIntent == null) {
            try {
                long delay = 3000L;

                Log.debug(String.format("AppBackgroundHandler unsubscribe will occur in %d ms", delay));

                Calendar calendar = Calendar.getInstance();
                // The alarm time is wall-clock now plus 3000 ms; RTC_WAKEUP wakes a sleeping
                // device, though on newer Android set may deliver later than asked.
                calendar.add(Calendar.MILLISECOND, (int)delay);

                Intent i = new Intent(UNSUBSCRIBE_ACTION);
                // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
                // this action; Android 12 and later ask for FLAG_IMMUTABLE or FLAG_MUTABLE.
                PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), actionPendingIntent);

                // Kept so cancelUnsubscribe can pass the same PendingIntent to
                // AlarmManager.cancel.
                timerIntent = actionPendingIntent;

            } catch (Exception e) {
                Log.warn("AppBackgroundHandler start timer error: " + e);
                timerIntent = null;
            }
        } else {
            Log.warn("AppBackgroundHandler unsubscribe timer start interrupted - already started");
        }
    }

    private void cancelUnsubscribe() {
        if (timerIntent != null) {
            try {
                alarmManager.cancel(timerIntent);
            } catch (Exception e) {
                Log.warn("AppBackgroundHandler cancel alarm intent error: " + e);
            }
            // Cleared even if cancel threw, so the next schedule always arms a fresh alarm.
            timerIntent = null;
            Log.debug("AppBackgroundHandler current unsubscribe timer cancelled");
        }
    }

    public final void start() {
        // Set before the listener is installed so the first callback already acts.
        active = true;
        VippieApplication.setBackgroundListener(listener);
        try {
            IntentFilter intentFilter = new IntentFilter(UNSUBSCRIBE_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later the receiver is registered as not exported, so only
                // broadcasts from this app reach it.
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception e) {
            Log.warn("ApplicationBackgroundSubscribeHandler registering receiver error: " + e);
        }

    }

    public final void stop() {
        // Cleared first so a foreground change arriving during teardown does nothing.
        active = false;
        cancelUnsubscribe();
        VippieApplication.setBackgroundListener(null);

        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.warn("ApplicationBackgroundSubscribeHandler unregistering receiver error: " + e);
        }

        // Releases timeoutScheduler, which the subscribe receiver acquires after each unsubscribe.
        timeoutScheduler.release();
    }

    public static boolean isInForeground() {
        return VippieApplication.isInForeground();
    }
}

/*
 * Hosts the SIP engine in an Android service and queues init, deinit and finish requests as
 * messages 1, 2 and 3 on its own HandlerThread. onStartCommand either shows a notification
 * described by the intent or schedules an init. The three scheduling methods check each other's
 * queued messages: an init requested while a deinit waits is deferred through initPending, and a
 * finish yields to a queued init. performInit takes two static Wi-Fi locks, registers a receiver
 * for SERVICE_DEINIT_ACTION and starts the engine and SipManager, and deinit undoes each step.
 * Progress is posted as ActionBroadcaster tasks on the same handler.
 */
package com.mimelix.voip.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import com.voipswitch.core.SipManager;
import com.voipswitch.util.Log;
import com.mimelix.voip.DialerTabsActivity;
import com.mimelix.voip.R;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.dialer.NewCallingActivity;
import com.mimelix.voip.service.engine.ServiceBinder;
import com.mimelix.voip.service.engine.SipEngine;
import com.mimelix.voip.service.engine.SipEngineException;
import com.mimelix.voip.util.NotificationHelper;

public class SipService extends Service
{
    /**
     * Built from the class name; performInit registers a receiver for this action, and
     * deinitIntent creates broadcasts carrying it.
     */
    final static String SERVICE_DEINIT_ACTION = SipService.class.getName() + ".SERVICE_DEINIT";
    private final static String SHOW_NOTIFICATION_ACTION = SipService.class.getName() + ".SHOW_NOTIFICATION";
    /**
     * Static, so both locks outlive a single service instance; null means not created yet or
     * creation failed, and acquireWifiLocks creates only the null ones.
     */
    private static WifiManager.WifiLock wifiLock, highPerfWifiLock;
    /**
     * Created lazily by performInit and reused on later inits; deinit stops it but keeps the
     * reference.
     */
    SipManager sipManager;
    private final ServiceBinder binder;
    private NotificationHelper notificationHelper;
    /**
     * Bound to handlerThread's looper in onCreate; the scheduling methods use it without a null
     * check, so onCreate must have run first.
     */
    private ServiceHandler handler;
    /**
     * Set by scheduleInit while a deinit message is queued, cleared by scheduleDeinit, and
     * consumed at the end of deinit, which then calls scheduleInit again.
     */
    private boolean initPending;
    /**
     * Null means no receiver is registered; performInit registers it and deinit unregisters it and
     * clears the field.
     */
    BroadcastReceiver receiver;
    private HandlerThread handlerThread = null;

    /**
     * SipEngine gets the service before the inited check, so it is set on the already-inited path
     * too. On a fresh init the Wi-Fi locks and receiver come before the engine starts. If a
     * SipEngineException escapes, it is logged at debug level and no broadcast is posted, and the
     * locks and receiver already taken stay until deinit releases them.
     */
    static void performInit(SipService service)
    {
        SipEngine.setService(service);
        try
        {
            if (!service.isInited())
            {
                Log.verbose("SipService: Initializing...");
                service.acquireWifiLocks();
                // Registering only while the field is null keeps a repeated init from adding a
                // second registration; a failed registration leaves it null, so the next init
                // tries again.
                if (service.receiver == null)
                {
                    try
                    {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(SERVICE_DEINIT_ACTION);
                        service.receiver = new DeinitReceiver(service);
                        service.registerReceiver(service.receiver, filter);
                    }
                    catch (Exception e)
                    {
                        Log.error("SipService error while registering receiver");
                        service.receiver = null;
                    }
                }
                SipEngine.init();
                // The manager survives deinit, so a re-init restarts the same instance.
                if (service.sipManager == null)
                    service.sipManager = new SipManager(service);
                service.sipManager.start();
                Log.info("SipService: Initialized");
                service.postServiceBroadcast("com.mimelix.voip.SERVICE_INITED");
            }
            else
            {
                Log.warn("SipService: Already inited");
                service.postServiceBroadcast("com.mimelix.voip.SERVICE_ALREADY_INITED");
            }
        }
        catch (SipEngineException ex)
        {
            Log.debug(ex);
        }
        Log.verbose("SipService: Initializing - finished");
    }

    /**
     * Delegates to scheduleDeinit; delay is in milliseconds, as Handler.sendEmptyMessageDelayed
     * uses it.
     */
    static void requestDeinit(SipService service, int delay)
    {
        service.scheduleDeinit(delay);
    }

    /**
     * Builds a broadcast with the action that performInit's receiver listens for, plus an int
     * extra named delay set to 1000.
     */
    public static Intent deinitIntent()
    {
        final Intent intent = new Intent(SERVICE_DEINIT_ACTION);
        intent.putExtra("delay", 1000);
        return intent;
    }

    public SipService()
    {
        binder = new ServiceBinder();
    }

    /**
     * Starts the service with SHOW_NOTIFICATION_ACTION, so onStartCommand shows a notification
     * instead of scheduling an init. Null title, text, activity and extras are left out of the
     * intent, and the service then reads null for them. With no activity name, Class.forName fails
     * in showNotificationFromIntent and the notification is skipped with a log line.
     */
    public static void startNotificationService(Context context, int iconResId, String title, String text, String tickerText, String activityClassName, Bundle extras)
    {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SHOW_NOTIFICATION_ACTION);
        intent.putExtra("icon_res_id", iconResId);
        if (title != null)
            intent.putExtra("title", title);
        if (text != null)
            intent.putExtra("text", text);
        if (activityClassName != null)
            intent.putExtra("activity", activityClassName);
        intent.putExtra("activity_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null)
            intent.putExtra("activity_extras", extras);
        context.startService(intent);
    }

    /**
     * Synchronized with the scheduling methods, which read handler. It first shows the
     * inactive-icon notification: with push enabled it opens NewCallingActivity and reads On Push,
     * otherwise it opens DialerTabsActivity with empty text.
     */
    @Override
    public synchronized void onCreate()
    {
        Log.info("SipService: onCreate pid: " + Process.myPid());
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        String appName = getString(R.string.app_name);
        if(VippieApplication.getSettings().isPushEnabled()) {
            notificationHelper.showNotification(R.drawable.icon_inactive, appName, "On Push", null,
                    NewCallingActivity.class, 0, null);
        }
        else {
            notificationHelper.showNotification(R.drawable.icon_inactive, appName, "", null,
                    DialerTabsActivity.class, 0, null);
        }

        // The current default handler is handed to LoggingExceptionHandler before being replaced;
        // the new default applies to every thread in the process that has no handler of its own.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new LoggingExceptionHandler(this, current));

        // Queued messages and posted broadcasts run one at a time on this background thread, not
        // on the main thread.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("SipServiceThread", Process.THREAD_PRIORITY_DEFAULT);
            handlerThread.start();
        }

        handler = new ServiceHandler(this, handlerThread.getLooper());
    }

    /**
     * Queued finish messages are dropped first, so a new start is not undone by an older finish.
     * If a deinit is still queued, the init is deferred. For example, requestDeinit(1000) followed
     * 200 ms later by onStartCommand only sets initPending, and the init is issued by the
     * scheduleInit call at the end of deinit, unless a later scheduleDeinit clears the flag first.
     */
    private synchronized void scheduleInit()
    {
        if (handler.hasMessages(3))
        {
            Log.debug("SipService removed FINISH requests");
            handler.removeMessages(3);
        }
        if (handler.hasMessages(2))
        {
            initPending = true;
            Log.debug("SipService INIT will be scheduled after pending DEINIT will be finished");
        }
        else
            handler.sendEmptyMessage(1);
    }

    /**
     * Clearing initPending lets a new deinit request cancel an init deferred earlier. Only one
     * message 2 is queued at a time: requestDeinit(5000) then requestDeinit(0) drops the second
     * request, and the deinit still waits the first 5000 ms.
     */
    private synchronized void scheduleDeinit(int delay)
    {
        Log.debug("SipService scheduling DEINIT - delay:" + delay);
        initPending = false;
        if (!handler.hasMessages(2))
        {
            handler.sendEmptyMessageDelayed(2, delay);
            Log.debug("SipService scheduled DEINIT");
        }
        else
        {
            Log.error("SipService DEINIT already scheduled");
        }

    }

    /**
     * Finish yields to a queued init: message 3 is sent only when no message 1 waits, and a finish
     * queued before a start request is removed by scheduleInit.
     */
    final synchronized void scheduleFinish()
    {
        Log.debug("SipService scheduling FINISH");
        if (!handler.hasMessages(1))
        {
            handler.sendEmptyMessage(3);
            Log.debug("SipService scheduled finish");
        }
        else
        {
            Log.debug("SipService FINISH not scheduled because of pending INIT");
        }

    }

    /**
     * Reads the engine's own flag, so the answer reflects SipEngine rather than any field of this
     * service.
     */
    final synchronized boolean isInited()
    {
        return SipEngine.isInited();
    }

    /**
     * deinit runs directly on the calling thread here, not through the handler, and before the
     * handler thread quits; quitting discards any messages still queued on that thread.
     */
    @Override
    public void onDestroy()
    {
        Log.verbose("SipService: onDestroy");
        deinit();
        notificationHelper.removeNotification();
        handlerThread.quit();
        handlerThread = null;
        super.onDestroy();
        Log.verbose("SipService: onDestroy finished");
    }

    /**
     * Each bind returns the single binder built in the constructor.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.verbose("SipService: onBind: " + intent);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.verbose("SipService: onUnbind: " + intent);
        return super.onUnbind(intent);
    }

    /**
     * Returns true for every SHOW_NOTIFICATION_ACTION intent, even when building the notification
     * throws, so such intents never lead to an init; a null intent or any other action returns
     * false.
     */
    private boolean showNotificationFromIntent(Intent intent)
    {
        boolean result = false;
        if(intent != null)
        {
            String action = intent.getAction();
            if(SHOW_NOTIFICATION_ACTION.equals(action))
            {
                try
                {
                    // Missing extras fall back to the inactive icon and zero flags; the string and
                    // bundle extras come back null.
                    final int iconResId = intent.getIntExtra("icon_res_id", R.drawable.icon_inactive);
                    final String title = intent.getStringExtra("title");
                    final String text = intent.getStringExtra("text");
                    final String tickerText = intent.getStringExtra("ticker_text");
                    final Class activityClass = Class.forName(intent.getStringExtra("activity"));
                    final int activityFlags = intent.getIntExtra("activity_flags", 0);
                    final Bundle extras = intent.getBundleExtra("activity_extras");
                    notificationHelper.showNotification(iconResId, title, text, tickerText, activityClass, activityFlags, extras);
                }
                catch (Throwable e)
                {
                    Log.info("SipService show notification error: " + e, e);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * START_STICKY asks the system to restart the service after it is killed, and that restart may
     * deliver a null intent, which falls through to scheduleInit. Exceptions are logged and the
     * sticky result is still returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        try
        {
            Log.verbose("SipService: onStartCommand: " + intent);
            if (!showNotificationFromIntent(intent))
                scheduleInit();
        }
        catch (Exception e)
        {
            Log.error("SipService: onStartCommand error: " + e);
        }
        return START_STICKY;
    }

    /**
     * Wifi locks and the receiver are released first, even when the engine is not inited (an init
     * that failed after registering it). Teardown order: receiver, manager, engine, then the
     * application hook. Exceptions are logged, not rethrown.
     */
    final void deinit()
    {
        try
        {
            releaseWifiLocks();
            Log.debug("SipService deiniting...");
            if (receiver != null)
            {
                try
                {
                    unregisterReceiver(receiver);
                }
                catch (Exception _e)
                {
                    Log.error("SipService error while unregistering receiver");
                }
                receiver = null;
            }
            if (isInited())
            {
                Log.verbose("SipService: Releasing...");
                if(sipManager != null)
                    sipManager.stop();
                try
                {
                    SipEngine.release();
                }
                catch (SipEngineException ex)
                {
                    Log.debug(ex);
                }
                // The release hook follows the push setting as it stands at deinit time.
                if (VippieApplication.getSettings().isPushEnabled())
                    VippieApplication.onServiceReleasedForPush();
                else
                    VippieApplication.onServiceReleased();
                Log.verbose("SipService: Releasing - finished");
                Log.debug("SipService deinited");
            }
            else
            {
                Log.warn("SipService deinit skipped - service not inited");
            }
            // An init deferred while this deinit was queued is issued here; the flag is cleared
            // first, so it is consumed once, and scheduleInit sets it again only if another deinit
            // message is already queued.
            if (initPending)
            {
                Log.debug("SipService scheduling waiting INIT");
                initPending = false;
                scheduleInit();
            }
        }
        catch (Exception ex)
        {
            Log.error("SipService: Error while deiniting:" + ex);
        }
    }

    /**
     * Posts to the end of the handler thread's queue, so the broadcast runs after any work already
     * queued there.
     */
    private void postServiceBroadcast(String action)
    {
        handler.post(new ActionBroadcaster(this, action));
    }

    /**
     * Each lock is created and acquired only while its static field is null, and a failure resets
     * the field to null so the next call retries. Both locks use the application class's simple
     * name as their tag. Each has its own try block, so a failure on the first does not stop the
     * second.
     */
    final synchronized void acquireWifiLocks()
    {
        WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        if (SipService.wifiLock == null)
        {
            try
            {
                Log.debug("SipService acquiring WIFI_MODE_FULL wifi lock...");
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class.getSimpleName());
                if (!wifiLock.isHeld())
                {
                    wifiLock.acquire();
                    Log.debug("SipService WIFI_MODE_FULL wifi lock acquired");
                }
            }
            catch (Exception e)
            {
                Log.error("SipService Error acquiring WIFI_MODE_FULL wifi lock: " + e);
                wifiLock = null;
            }
        }
        if (SipService.highPerfWifiLock == null)
        {
            try
            {
                Log.debug("SipService acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
                highPerfWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class.getSimpleName());
                if (!highPerfWifiLock.isHeld())
                {
                    highPerfWifiLock.acquire();
                    Log.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
                }
            }
            catch (Exception e)
            {
                Log.error("SipService Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
                highPerfWifiLock = null;
            }
        }
    }

    /**
     * A field is cleared only after its lock was held and then released; a lock that exists but is
     * not held keeps its reference. Errors are logged per lock, so a failure on the first still
     * lets the second be released.
     */
    private synchronized void releaseWifiLocks()
    {
        if (SipService.wifiLock != null)
        {
            try
            {
                if (SipService.wifiLock.isHeld())
                {
                    SipService.wifiLock.release();
                    SipService.wifiLock = null;
                    Log.debug("SipService WIFI_MODE_FULL wifi lock released");
                }
            }
            catch (Exception e)
            {
                Log.error("SipService Error releasing WIFI_MODE_FULL wifi lock: " + e);
            }
        }
        if (SipService.highPerfWifiLock != null)
        {
            try
            {
                if (SipService.highPerfWifiLock.isHeld())
                {
                    SipService.highPerfWifiLock.release();
                    SipService.highPerfWifiLock = null;
                    Log.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock released");
                }
            }
            catch (Exception e)
            {
                Log.error("SipService Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
            }
        }
    }
}

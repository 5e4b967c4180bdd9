/*
 * Holds the process-wide state. onCreate stores the single instance that every static getter
 * reads, so none of them may run before it. Activity start and stop callbacks keep a count of
 * visible activities, which answers isInForeground and tells the one BackgroundListener when the
 * count crosses zero. Managers are either built with the application or created lazily under the
 * instance lock on first request. The SIP service's SERVICE_INITED broadcast opens the presence
 * manager, the service-released callbacks close it, and startCall and sendSms hand work to the
 * engine and to other screens.
 */
package com.mimelix.voip;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mimelix.voip.avatar.AvatarManager;
import com.mimelix.voip.contacts.ContactsRepository;
import com.mimelix.voip.dialer.NewCallingActivity;
import com.mimelix.voip.features.ratecheck.RateCheckManager;
import com.mimelix.voip.features.ratecheck.RateChecker;
import com.mimelix.voip.presence.RlmiPresenceManager;
import com.mimelix.voip.service.SipService;
import com.mimelix.voip.service.engine.SipEngine;
import com.mimelix.voip.service.xmpp.XmppManager;
import com.mimelix.voip.settings.AppSettings;
import com.mimelix.voip.sip.ContactRegistry;
import com.mimelix.voip.sip.RegistrationNotifier;
import com.mimelix.voip.util.StringUtils;
import com.voipswitch.account.Account;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.ContactsListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;

/**
 * The application: settings, the account, the app-wide managers, and whether an activity of the
 * app is in the foreground.
 */
public class VippieApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once in onCreate; every static method dereferences it, so a call made before onCreate
     * throws NullPointerException.
     */
    private static VippieApplication instance;
    private static boolean forceful;
    private AppSettings settings;
    private RateChecker rateChecker;
    private final RegistrationNotifier registrationNotifier = new RegistrationNotifier();
    private ContactRegistry contactRegistry;
    private RlmiPresenceManager presenceManager;
    private AvatarManager avatarManager;
    private final XmppManager xmppManager = new XmppManager();
    private BackgroundListener backgroundListener;
    /**
     * Number of activities between onStart and onStop. Moving from screen A to screen B starts B
     * (2) before A stops (1), so the count never touches zero and no background event fires.
     */
    private int startedActivities;

    public static VippieApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that code started from here on can use the static
        // getters.
        instance = this;
        settings = new AppSettings(this);
        registerActivityLifecycleCallbacks(this);
        // The presence source opens once the SIP service has inited.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getContactsListener creates the presence manager here if nothing has asked for
                // it yet. Each time the service reports it has inited, the manager is opened, then
                // its receiver is registered, then a resubscribe is scheduled.
                ContactsListener listener = getContactsListener();
                listener.open();
                listener.registerReceiver();
                listener.scheduleResubscribe();
            }
        }, new IntentFilter("com.mimelix.voip.SERVICE_INITED"));
    }

    public static AppSettings getSettings() {
        return instance.settings;
    }

    public static Account getAccount() {
        AppSettings s = instance.settings;
        // A new Account is built on every call from the current settings, so a changed login shows
        // at once; the login fills both the first and the third argument.
        return new Account(s.getLogin(), s.getDomain(), s.getLogin(), s.getPassword());
    }

    public String getLogin() {
        return settings.getLogin();
    }

    public String getPassword() {
        return settings.getPassword();
    }

    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAccountConfigured() {
        // Both login and password must be non-empty; the domain is not checked.
        return !StringUtils.isEmpty(instance.settings.getLogin()) && !StringUtils.isEmpty(instance.settings.getPassword());
    }

    public static boolean isServiceEnabled() {
        return instance.settings.isServiceEnabled();
    }

    public static void setForceful(boolean value) {
        forceful = value;
    }

    /**
     * Starts the SIP service, which inits the engine.
     */
    public static void register() {
        // Starting a service that is already running delivers another start to the same instance
        // rather than creating a second service.
        instance.startService(new Intent(instance, SipService.class));
    }

    public static void onServiceReleased() {
        Log.info("VippieApplication: SIP service released");
        // Both release paths close the presence manager the same way; only the log line tells them
        // apart.
        instance.getContactsListener().close();
    }

    public static void onServiceReleasedForPush() {
        Log.info("VippieApplication: SIP service released, push mode");
        instance.getContactsListener().close();
    }

    public static boolean isInForeground() {
        return instance.startedActivities > 0;
    }

    public static void setBackgroundListener(BackgroundListener listener) {
        instance.backgroundListener = listener;
    }

    /**
     * Synchronized lazy creation, so two threads asking at once get the same RateCheckManager; the
     * other lazy getters below follow the same pattern.
     */
    public synchronized RateChecker getRateChecker() {
        if (rateChecker == null) {
            rateChecker = new RateCheckManager();
        }
        return rateChecker;
    }

    public RegistrationNotifier getRegistrationNotifier() {
        return registrationNotifier;
    }

    public static ContactsRepository getContactsRepository() {
        return ContactsRepository.getInstance();
    }

    public static ContentResolver getAppContentResolver() {
        return instance.getContentResolver();
    }

    public static String getContactName(Contact contact, String defaultName) {
        String name = contact.getName();
        // Falls back whenever StringUtils.isEmpty says the name is empty: a contact named "" with
        // the default "Unknown" yields "Unknown".
        return StringUtils.isEmpty(name) ? defaultName : name;
    }

    /** The app-wide parts the contacts and service code reach: the application itself holds them. */
    public static VippieApplication getCore() {
        return instance;
    }

    public static VippieApplication getServiceManager() {
        return instance;
    }

    public static XmppManager getXmppManager() {
        return instance.xmppManager;
    }

    public synchronized ContactRegistry getContactRegistry() {
        if (contactRegistry == null) {
            contactRegistry = new ContactRegistry();
        }
        return contactRegistry;
    }

    public synchronized RlmiPresenceManager getContactsListener() {
        if (presenceManager == null) {
            presenceManager = new RlmiPresenceManager(this);
        }
        return presenceManager;
    }

    public synchronized AvatarManager getAvatarManager() {
        if (avatarManager == null) {
            avatarManager = new AvatarManager();
        }
        return avatarManager;
    }

    public AvatarManager getAvatarStore() {
        // Returns the same lazily created instance as getAvatarManager.
        return getAvatarManager();
    }

    /**
     * Places a call (type 1 voice, 2 video) through the engine and opens the calling screen.
     */
    public static void startCall(Context context, SipUri uri, int type) {
        // The engine places the call first, so the returned id can travel to the calling screen
        // along with the address and the type.
        int callId = SipEngine.placeCall(uri.getAddress());
        Log.info("VippieApplication: call " + callId + " to " + uri + " type " + type);
        Intent intent = new Intent(context, NewCallingActivity.class);
        intent.putExtra("call_id", callId);
        intent.putExtra("uri", uri.getAddress());
        intent.putExtra("type", type);
        // Needed because the context may be an application or service context, and Android starts
        // an activity from those only as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendSms(Context context, SipUri uri) {
        // Hands only the SIP user part, not the whole address, to whatever SMS app handles smsto:
        // URIs.
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + uri.getUser()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setStarted(int delta) {
        // The listener hears only changes across zero: 0 to 1 reports true, 1 to 2 and 2 to 1
        // report nothing, and 1 to 0 reports false.
        boolean before = startedActivities > 0;
        startedActivities += delta;
        boolean after = startedActivities > 0;
        if (before != after && backgroundListener != null) {
            backgroundListener.onForegroundChanged(after);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setStarted(1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        setStarted(-1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

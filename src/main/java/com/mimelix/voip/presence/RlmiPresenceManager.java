/*
 * Supplies contact presence to PresenceObservers from an in-memory cache backed by PresenceStore,
 * and drives a subscription to the account's own resource list. open starts a single-thread
 * executor and registers RlmiPresenceReceiver, whose broadcasts end either in updatePresences or
 * in NotifyTask work on that executor; SubscribeTask requests also run there. RlmiManagerHandler
 * delays resubscription by 5000 ms, and AppBackgroundHandler subscribes or unsubscribes as the app
 * enters or leaves the foreground. close and shutDown both go through release, which unsubscribes,
 * stops the executor and receivers and clears the cache. The cache has its own lock, separate from
 * the manager's.
 */
package com.mimelix.voip.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.voipswitch.account.Account;
import com.voipswitch.sip.ContactsListener;
import com.voipswitch.sip.PresenceObserver;
import com.voipswitch.sip.PresenceSource;
import com.voipswitch.sip.PresenceState;
import com.voipswitch.sip.SipEvent;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.sip.SipManager;
import com.mimelix.voip.sip.SipRegistrationListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RlmiPresenceManager implements
        PresenceSource,
        ContactsListener,
        SipRegistrationListener {

    public static final PresenceState OFFLINE_PRESENCE = new PresenceInfo();

    /**
     * Copy-on-write, so observers may add or remove themselves while a notification loop iterates.
     */
    CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    /**
     * Maps contact keys to PresenceState; guarded by synchronized on itself, not by the manager's
     * monitor.
     */
    final HashMap presenceCache = new HashMap();

    private final PresenceStatusCodes statusCodes = new PresenceStatusCodes();

    AppBackgroundHandler subscriptionHandler;

    private Handler handler = new RlmiManagerHandler(this);

    private BroadcastReceiver presenceReceiver = new RlmiPresenceReceiver(this);
    private Context context;

    private boolean initialized;

    private PresenceStore store;

    private boolean subscribed = false;

    RlmiPresenceInfo presenceInfo;


    int status;

    private ExecutorService executor;

    public RlmiPresenceManager(Context context) {
        this.context = context;
        VippieApplication.getContactsRepository().addListener(this);
        createStore();
        // Created but not started; message 2 from scheduleResubscribe starts it.
        subscriptionHandler = new AppBackgroundHandler(context, this);

    }

    @Override
    public final void onContactsChanged() {
        Log.debug("RlmiPresenceManager onContactsChanged from ContactsRepositoryImpl - do nothing here, wating for delete from ws");
    }

    @Override
    public final void addListener(PresenceObserver listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public final PresenceState getPresence(SipUri uri) {

        if (uri == null) {
            return OFFLINE_PRESENCE;
        }

        synchronized (presenceCache) {
            String uriKey = uri.getKey();

            // On a miss the store is asked, and only a real state is cached: null or the
            // OFFLINE_PRESENCE sentinel, compared by identity, is returned uncached, so offline
            // contacts reach the store on every call.
            PresenceState state = (PresenceState) presenceCache.get(uriKey);
            if (state == null) {
                state = loadPresence(uriKey);
                if (state == null || state == OFFLINE_PRESENCE) {
                    return state;
                } else {
                    presenceCache.put(uriKey, state);
                }

            }
            return state;
        }
    }

    @Override
    public final void removeListener(PresenceObserver listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void publishStatus(String statusString) {
        // Always published with status code 2; only the text varies, and failures are logged at
        // debug level.
        int statusCode = 2;

        try {
            int result = SipManager.getInstance().publishPresence(statusCode, statusString);
            Log.verbose(String.format("RlmiPresenceManager - presence published (%d) status: %d text: %s", result, statusCode, statusString));
        } catch (Exception e) {
            Log.debug(e);
        }
    }


    synchronized void setSubscribed(boolean subscribed) {
        Log.debug("RlmiPresenceManager set subscribed: " + subscribed);
        this.subscribed = subscribed;
    }

    final synchronized boolean isSubscribed() {
        return this.subscribed;
    }

    final void updatePresences(Map presences) {
        synchronized (presenceCache) {
            // The cache is updated under its own lock first, then each entry is saved to the store
            // under the manager's lock, so the two locks are never held together here.
            presenceCache.putAll(presences);
        }
        for (Object key : presences.keySet()) {
            String contact = (String) key;
            storePresence(contact, (PresenceState) presences.get(contact));
        }
        for (Object key : presences.keySet()) {
            String contact = (String) key;
            PresenceState state = (PresenceState) presences.get(contact);
            Log.verbose(String.format("RlmiPresenceManager - presence changed: %s -> %s ", contact, state));
            SipUri.parse(contact);
            int newStatus = state.getStatus();
            state.getStatusText();
            // For each contact, every listener gets onPresenceStatusChanged and then
            // onPresenceChanged; a map of three contacts yields three of each per listener.
            notifyListenersStatusChanged(newStatus);
            SipUri contactUri = SipUri.parse(contact);
            String details = state.getDetails();
            for (Object item : listeners) {
                ((PresenceObserver) item).onPresenceChanged(contactUri, details);
            }
        }
    }

    final void notifyPresenceOffline(SipUri uri, String info) {
        // Only notifies listeners; cache and store stay unchanged.
        notifyListenersStatusChanged(3);
    }

    private void notifyListenersStatusChanged(int newStatus) {
        PresenceObserver listener;
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            listener = (PresenceObserver) i.next();
            listener.onPresenceStatusChanged();
        }
    }

    private void notifyListenersSynced() {
        PresenceObserver listener;
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            listener = (PresenceObserver) i.next();
            listener.onPresenceSynced();
        }
    }

    private synchronized void createExecutor() {
        if (executor == null) {
            // One thread keeps SubscribeTask and NotifyTask work in submission order.
            executor = Executors.newSingleThreadExecutor();
        }
    }

    synchronized void submitTask(Runnable task) {
        try {
            // Before open or after release executor is null; the exception is caught and the task
            // is logged and dropped, as is one refused by a shut-down executor.
            executor.submit(task);
        } catch (Exception e) {
            Log.error("RlmiPresenceManger - error while submitting task: " + e);
        }
    }

    private synchronized void shutdownExecutor() {
        if (executor != null) {
            Log.debug("RlmiPresenceManager closing executor");
            // shutdown lets queued tasks finish but accepts no more; nulling the field lets the
            // next open create a new executor.
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public final void open() {
        initialize();
        VippieApplication.getInstance().getRegistrationNotifier().addListener(this);
    }

    @Override
    public final void close() {
        Log.debug("RlmiPresenceManager close");
        release();
        VippieApplication.getInstance().getRegistrationNotifier().removeListener(this);
    }

    @Override
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // These action strings must match the ones RlmiPresenceReceiver tests in onReceive.
        filter.addAction("com.mimelix.voip.SIP_PRESENCE");
        filter.addAction("com.mimelix.voip.SIP_PRESENCE_NOTIFY");

        try {
            // Registers for both presence actions, where initialize registers only SIP_PRESENCE.
            registerPresenceReceiver(new IntentFilter(filter));
        } catch (Exception e) {
            Log.warn("Error registering presenceReceiver for presences- already registered?" + e);
        }
    }

    private void registerPresenceReceiver(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(presenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(presenceReceiver, filter);
        }
    }

    private synchronized void createStore() {
        if (store == null) {
            store = new PresenceStore(context);
        }
    }

    final synchronized void storePresence(String contact, PresenceState presenceState) {
        // Without a store nothing is saved; a store failure is logged, and later calls for other
        // contacts still save.
        if (store != null) {
            try {
                store.save(contact, presenceState);
            } catch (Exception e) {
                Log.warn("RlmiPresenceManger error while storing presence info: " + e);
            }
        }
    }

    /**
     * Returns OFFLINE_PRESENCE when there is no store or load throws. It takes no lock of the
     * manager, as getPresence calls it holding the cache, which release takes inside the manager.
     */
    private PresenceState loadPresence(String uriKey) {
        PresenceState presenceState = OFFLINE_PRESENCE; // default
        if (store != null) {
            try {
                presenceState = store.load(uriKey);
            } catch (Exception e) {
                Log.warn("RlmiPresenceManger error while storing presence info: " + e);
            }
        }

        return presenceState;
    }

    @Override
    public final void onEvent(SipEvent event) {

    }

    @Override
    public final void shutDown() {
        release();
    }

    private synchronized void initialize() {

        // open executor
        createExecutor();

        try {
            registerPresenceReceiver(new IntentFilter("com.mimelix.voip.SIP_PRESENCE"));
        } catch (Exception e) {
            Log.warn("Error registering presenceReceiver for presences- already registered?" + e);
        }



        initialized = true;
        // A fresh open starts unsubscribed; the first subscription comes from later handler
        // messages or foreground changes.
        setSubscribed(false);
    }


    private synchronized void release() {
        Log.debug("RlmiPresenceManager: release(), is Inited? : " + initialized);
        // The flag makes a second call, as from close followed by shutDown, do nothing.
        if (initialized) {
            initialized = false;
            status = 0;

            String listUri = buildResourceListUri();

            if (subscribed) {
                Log.debug("RlmiPresenceManager unsubscribing from resource list: " + listUri);
                SubscribeTask task = new SubscribeTask(this, listUri, false);
                // Run at once on the calling thread, while holding the manager's lock, rather than
                // queued on the executor.
                task.run();
            }

            shutdownExecutor();

            try {
                context.unregisterReceiver(presenceReceiver);
            } catch (Exception e) {
                Log.warn("Unregistering presence receiver");
            }

            clearPresenceCache();

            // Ends with the background handler, which cancels any pending unsubscribe alarm and
            // unregisters its receiver.
            subscriptionHandler.stop();
        }
    }

    private void clearPresenceCache() {
        synchronized (presenceCache) {
            presenceCache.clear();
        }
    }


    @Override
    public final void onIdle() {
    }

    @Override
    public final void onStatusChanged(int oldStatus, int newStatus, String[] caps) {
        if (newStatus != oldStatus) {
            // Any change of registration status marks the list unsubscribed.
            setSubscribed(false);
            switch (oldStatus) {
                // Leaving status 200 keeps the cache; any other old status clears it and fires
                // onPresenceSynced, so 0 to 200 clears while 200 to 403 does not.
                case 200:
                    Log.debug("Rlmi presence manager last status != status" + newStatus + " =! " + oldStatus + " ?, but will start subscription on contactsSyncInit end");
                    break;
                default:
                    clearPresenceCache();
                    notifyListenersSynced();
                    break;
            }

        }
    }

    static String buildResourceListUri() {
        Account account = VippieApplication.getAccount();
        String url = String.format("sip:%s@%s", account.getUserName(), account.getDomain());
        Log.debug("RlmiPresenceManager: resourceListUri: " + url);
        return url;
    }

    final void subscribe() {
        // In the background nothing is queued; while active, AppBackgroundHandler subscribes again
        // when the app returns to the foreground.
        if (subscriptionHandler.isInForeground()) {
            String listUri = buildResourceListUri();
            if (listUri != null) {
                Log.debug("RlmiPresenceManager subscribing to resource list: " + listUri);
                submitTask(new SubscribeTask(this, listUri, true));
            }
        }
    }

    final void unsubscribe() {
        String listUri = buildResourceListUri();
        if (listUri != null) {
            Log.debug("RlmiPresenceManager unsubscribing from resource list: " + listUri);
            submitTask(new SubscribeTask(this, listUri, false));
        }
    }

    @Override
    public final PresenceState getDefaultPresence() {
        return OFFLINE_PRESENCE;
    }

    @Override
    public final void onNewContact(String uri) {
        Log.debug("RlmiPresenceManager: on new vippie contact");
        // A pending message 1 will subscribe anyway, so no resubscribe is added; otherwise any
        // queued message 0 is replaced, so a burst of new contacts gives one resubscribe 5000 ms
        // after the last.
        if (!handler.hasMessages(1)) {
            Log.debug("RlmiPresenceManager: Removing all pending resubscribe and asigning new one with delay of 5000");
            handler.removeMessages(0);
            Message msg = handler.obtainMessage(0);
            handler.sendMessageDelayed(msg, 5000L);
        } else {
            Log.debug("RlmiPresenceManager: We have pending subscribe, so do not schedule resubscribe");
        }

    }

    @Override
    public final void scheduleResubscribe() {
        Message msg = handler.obtainMessage(1);
        Log.debug("RlmiPresenceManager: Removing all pending subscribe if any and asigning new one with delay of 5000");
        // Both message 1 and message 2 are debounced: each call pushes them to 5000 ms after the
        // latest call.
        handler.removeMessages(1);
        handler.sendMessageDelayed(msg, 5000L);

        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 5000L);
    }
}

/*
 * Tests SipService under Robolectric. start() creates the service, sends one start command and
 * waits for the first init broadcast caught by the receiver that listen() registers. The tests
 * then check the notification shown on start and the delayed deinit requested through the binder
 * or a broadcast. They also check how a new init meets a pending deinit or a queued finish, plus
 * notification-only starts, the binder proxy down to the engine, the boot receiver and the timed
 * wake lock. Init, deinit and finish run on the service's own handler thread, which is reached by
 * reflection when a test must pause it.
 */
package com.mimelix.voip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;

import com.mimelix.voip.R;
import com.mimelix.voip.StandIn;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.service.engine.SipEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Holds the actions of SERVICE_INITED and SERVICE_ALREADY_INITED in arrival order; tests count
     * entries to know how many start commands have answered.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private Application app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("com.mimelix.voip.SERVICE_INITED");
        filter.addAction("com.mimelix.voip.SERVICE_ALREADY_INITED");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    private ServiceController<SipService> start() {
        ServiceController<SipService> controller = Robolectric.buildService(SipService.class).create().startCommand(0, 1);
        StandIn.await(() -> broadcasts.size() == 1);
        return controller;
    }

    @Test
    public void startShowsNotificationInitsEngineAndBroadcasts() {
        ServiceController<SipService> controller = start();
        assertEquals("com.mimelix.voip.SERVICE_INITED", broadcasts.get(0));
        assertTrue(SipEngine.isInited());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Vippie", shadowOf(notification).getContentTitle().toString());
        assertEquals(R.drawable.icon_inactive, notification.getSmallIcon().getResId());

        // A second start command on a running service answers ALREADY_INITED instead of initing
        // again.
        controller.startCommand(0, 2);
        StandIn.await(() -> broadcasts.size() == 2);
        assertEquals("com.mimelix.voip.SERVICE_ALREADY_INITED", broadcasts.get(1));
    }

    private int presenceReceivers() {
        int count = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Receivers are matched by simple class name, counting the presence receivers still
            // registered.
            count += wrapper.getBroadcastReceiver().getClass().getSimpleName().equals("RlmiPresenceReceiver") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void binderStopRunsDeinitAfterDelayAndClosesPresence() throws Exception {
        ServiceController<SipService> controller = start();
        assertTrue(presenceReceivers() > 0);
        // Stop through the binder schedules the deinit. The engine is still inited after 500 ms
        // and not after 1100 ms in total, so the delay lies between the two.
        SipServiceStub.asInterface(controller.get().onBind(new Intent())).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(SipEngine.isInited());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.await(() -> !SipEngine.isInited());
        // The deinit also closes presence, which shows as its receivers being unregistered.
        StandIn.await(() -> presenceReceivers() == 0);
    }

    @Test
    public void initAskedDuringPendingDeinitRunsAfterIt() {
        ServiceController<SipService> controller = start();
        // The deinit broadcast is handled on the main looper, and the start command that follows
        // asks for init while the deinit is still pending. The second broadcast is INITED, not
        // ALREADY_INITED, and the engine ends up inited, so the init ran after the deinit.
        RuntimeEnvironment.getApplication().sendBroadcast(SipService.deinitIntent());
        shadowOf(Looper.getMainLooper()).idle();
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StandIn.await(() -> broadcasts.size() == 2);
        assertEquals("com.mimelix.voip.SERVICE_INITED", broadcasts.get(1));
        assertTrue(SipEngine.isInited());
    }

    /** The looper of the service's thread, which runs init, deinit and finish. */
    private static Looper serviceLooper(SipService service) throws Exception {
        // handlerThread is private, so reflection reads it.
        java.lang.reflect.Field thread = SipService.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        return ((android.os.HandlerThread) thread.get(service)).getLooper();
    }

    @Test
    public void newInitDropsQueuedFinish() throws Exception {
        ServiceController<SipService> controller = start();
        SipService service = controller.get();
        Looper looper = serviceLooper(service);
        // With the service looper paused, both the finish and the init from the start command wait
        // in its queue. On unpause the init answers, and the service has not stopped itself, so
        // the finish was dropped.
        shadowOf(looper).pause();
        service.scheduleFinish();
        controller.startCommand(0, 2);
        shadowOf(looper).unPause();
        StandIn.await(() -> broadcasts.size() == 2);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationRequestShowsGivenNotificationWithoutInit() throws Exception {
        SipService.startNotificationService(app, R.drawable.presence_online, "Missed call", "Anna",
                null, "com.mimelix.voip.DialerTabsActivity", null);
        // The started intent is taken from the shadow application and used to build the service,
        // so the start command carries the notification extras.
        SipService service = Robolectric.buildService(SipService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1).get();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Missed call", shadowOf(notification).getContentTitle().toString());
        assertEquals("Anna", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.presence_online, notification.getSmallIcon().getResId());
        assertEquals("com.mimelix.voip.DialerTabsActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Idling the service looper runs anything queued there; the engine stays uninited, so a
        // notification start does not init.
        shadowOf(serviceLooper(service)).idle();
        assertFalse(SipEngine.isInited());
    }

    @Test
    public void binderCallsReachEngineThroughProxy() throws Exception {
        // The proxy wraps the returned binder, so every call below goes through the binder
        // interface down to the engine.
        ISipService service = new SipServiceProxy(start().get().onBind(new Intent()));
        // addAccount returns the same id that getAccountId later reports for that name.
        assertEquals(service.addAccount("alice", true), service.getAccountId("alice"));
        assertEquals(service.addAccountWithDomain("bob", true, "sip.example"), service.getAccountId("bob"));
        service.registerAccount("bob", "secret", "sip.example", 5060, "", "bob", true, false);
        assertEquals(200, service.getRegistrationState("bob", false));
        assertTrue(service.placeCall("bob", "sip:carol@sip.example", "Carol", "", ""));
        // Call id 1 is the call just placed; it reads CALLING, then HOLD once it is put on hold.
        assertEquals("CALLING", service.getCallState(1));
        service.setCallOnHold(1, true);
        service.setMicMuted(1, true);
        assertEquals(1, service.getCallInfo(1, "held"));
        assertEquals(1, service.getCallInfo(1, "muted"));
        assertEquals("HOLD", service.getCallState(1));
        service.sendInfo(1, "dtmf=5");
        service.setCallLevels(1, 7);
        // SipEngine's static fields record what the service passed down, so sendInfo, levels and
        // the settings below are checked there.
        assertEquals("[dtmf=5]", SipEngine.getCall(1).infos.toString());
        assertEquals(7, SipEngine.getCall(1).level);
        service.setSpeaker(true);
        service.setTransport("tls", 5060, 5061);
        service.setUserAgent("Vippie");
        service.setVideoEnabled(true);
        assertTrue(SipEngine.speaker && SipEngine.videoEnabled);
        assertEquals("tls:5060:5061", SipEngine.transport);
        assertEquals("Vippie", SipEngine.userAgent);
        // The boolean changes the answer: with false, opus ranks above PCMU; with true, opus reads
        // 0.
        assertTrue(service.getCodecPriority("opus", false) > service.getCodecPriority("PCMU", false));
        assertEquals(0, service.getCodecPriority("opus", true));
        service.hangUp(1);
        assertEquals("DISCONNECTED", service.getCallState(1));
        assertTrue(service.isRunning());
    }

    @Test
    public void bootStartsServiceOnlyWithAccountAndSettingsOn() {
        // With no credentials the boot broadcast starts nothing; after setCredentials the same
        // broadcast starts SipService.
        new ServiceAutoStarter().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        VippieApplication.getSettings().setCredentials("vp4930", "secret");
        new ServiceAutoStarter().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wakeLockIsHeldForTheGivenTime() {
        CpuWakeLock lock = new CpuWakeLock(app);
        // The lock is acquired for 200 ms, and the await sees it released without any release
        // call.
        lock.acquire(200);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        StandIn.await(() -> !wakeLock.isHeld());
    }
}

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
import android.os.IBinder;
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {
    @Rule
    public final StandIn standIn = new StandIn();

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
        assertTrue(controller.get().sipManager.isRunning());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Vippie", shadowOf(notification).getContentTitle().toString());
        assertEquals(R.drawable.icon_inactive, notification.getSmallIcon().getResId());

        controller.startCommand(0, 2);
        StandIn.await(() -> broadcasts.size() == 2);
        assertEquals("com.mimelix.voip.SERVICE_ALREADY_INITED", broadcasts.get(1));
    }

    private int presenceReceivers() {
        int count = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            count += wrapper.getBroadcastReceiver().getClass().getSimpleName().equals("RlmiPresenceReceiver") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void binderStopRunsDeinitAfterDelayAndClosesPresence() throws Exception {
        ServiceController<SipService> controller = start();
        assertTrue(presenceReceivers() > 0);
        SipServiceStub.asInterface(controller.get().onBind(new Intent())).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(SipEngine.isInited());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.await(() -> !SipEngine.isInited());
        StandIn.await(() -> presenceReceivers() == 0);
    }

    @Test
    public void initAskedDuringPendingDeinitRunsAfterIt() {
        ServiceController<SipService> controller = start();
        RuntimeEnvironment.getApplication().sendBroadcast(SipService.deinitIntent());
        shadowOf(Looper.getMainLooper()).idle();
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StandIn.await(() -> broadcasts.size() == 2);
        assertEquals("com.mimelix.voip.SERVICE_INITED", broadcasts.get(1));
        assertTrue(SipEngine.isInited());
    }

    @Test
    public void newInitDropsQueuedFinish() throws Exception {
        ServiceController<SipService> controller = start();
        SipService service = controller.get();
        java.lang.reflect.Field thread = SipService.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        Looper looper = ((android.os.HandlerThread) thread.get(service)).getLooper();
        shadowOf(looper).pause();
        service.scheduleFinish();
        controller.startCommand(0, 2);
        shadowOf(looper).unPause();
        StandIn.await(() -> broadcasts.size() == 2);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationRequestShowsGivenNotificationWithoutInit() {
        SipService.startNotificationService(app, R.drawable.presence_online, "Missed call", "Anna",
                null, "com.mimelix.voip.DialerTabsActivity", null);
        Robolectric.buildService(SipService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        StandIn.await(() -> true);
        assertFalse(SipEngine.isInited());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Missed call", shadowOf(notification).getContentTitle().toString());
        assertEquals("Anna", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.presence_online, notification.getSmallIcon().getResId());
        assertEquals("com.mimelix.voip.DialerTabsActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void binderCallsReachEngineDirectlyAndThroughProxy() throws Exception {
        ServiceController<SipService> controller = start();
        IBinder binder = controller.get().onBind(new Intent());
        ISipService local = SipServiceStub.asInterface(binder);
        ISipService proxy = new SipServiceProxy(binder);
        for (ISipService service : new ISipService[]{local, proxy}) {
            String login = service == local ? "alice" : "bob";
            int id = service == local ? service.addAccount(login, true) : service.addAccountWithDomain(login, true, "sip.example");
            assertEquals(id, service.getAccountId(login));
            service.registerAccount(login, "secret", "sip.example", 5060, "", login, true, false);
            assertEquals(200, service.getRegistrationState(login, false));
            assertTrue(service.placeCall(login, "sip:carol@sip.example", "Carol", "", ""));
            int call = service == local ? 1 : 2;
            assertEquals("CALLING", service.getCallState(call));
            service.setCallOnHold(call, true);
            service.setMicMuted(call, true);
            assertEquals(1, service.getCallInfo(call, "held"));
            assertEquals(1, service.getCallInfo(call, "muted"));
            assertEquals("HOLD", service.getCallState(call));
            service.sendInfo(call, "dtmf=5");
            service.setCallLevels(call, 7);
            assertEquals(Arrays.asList("dtmf=5"), SipEngine.getCall(call).infos);
            assertEquals(7, SipEngine.getCall(call).level);
            service.setSpeaker(service == proxy);
            service.setTransport("tls", 5060, 5061);
            service.setUserAgent(login);
            service.setVideoEnabled(service == proxy);
            assertEquals(service == proxy, SipEngine.speaker);
            assertEquals("tls:5060:5061", SipEngine.transport);
            assertEquals(login, SipEngine.userAgent);
            assertEquals(service == proxy, SipEngine.videoEnabled);
            assertTrue(service.getCodecPriority("opus", false) > service.getCodecPriority("PCMU", false));
            assertEquals(0, service.getCodecPriority("opus", true));
            service.hangUp(call);
            assertEquals("DISCONNECTED", service.getCallState(call));
            assertTrue(service.isRunning());
        }
    }

    @Test
    public void bootStartsServiceOnlyWithAccountAndSettingsOn() {
        new ServiceAutoStarter().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        VippieApplication.getSettings().setCredentials("vp4930", "secret");
        new ServiceAutoStarter().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(VippieApplication.isForceful());
    }

    @Test
    public void wakeLockIsHeldForTheGivenTime() {
        CpuWakeLock lock = new CpuWakeLock(app);
        lock.acquire(200);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        StandIn.await(() -> !wakeLock.isHeld());
    }
}

/*
 * Tests the presence manager that the app opens once the SIP service is inited. The tests feed it
 * multipart NOTIFY bodies by broadcast and check the states it keeps, what it stores, what its
 * observers hear, and how it reacts to backgrounding and re-registration. open() brings up the
 * main screen and the service, waits for the inited broadcast, then attaches an observer that
 * records every callback in heard, in order. notify() builds a body with one rlmi list part and
 * one pidf part; tests edit that text for other shapes and also call the parsers directly.
 */
package com.mimelix.voip.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.mimelix.voip.DialerTabsActivity;
import com.mimelix.voip.StandIn;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.service.SipService;
import com.mimelix.voip.service.engine.SipEngine;
import com.mimelix.voip.sip.RegistrationNotifier;
import com.voipswitch.sip.PresenceObserver;
import com.voipswitch.sip.PresenceState;
import com.voipswitch.sip.SipUri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.ParseException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RlmiPresenceManagerTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Presences are keyed without the sip: scheme, as the map lookups and observer strings below
     * show.
     */
    private static final String ANNA = "sip:4930123@sip.mimelix.example";
    private Application app;
    private ActivityController<DialerTabsActivity> screen;
    private RlmiPresenceManager manager;
    /**
     * Holds each callback in arrival order: "status" for a status change, the contact key plus
     * details for one contact, and "synced" after a sync.
     */
    private final List<String> heard = new ArrayList<>();

    /** A NOTIFY of one resource whose pidf part carries the given basic status and note. */
    public static String notify(String basic, String text) {
        // Each part sits between --b1 lines with a blank line after its header, and the body ends
        // with --b1--. The tests show that the alc text is what reaches onPresenceChanged as
        // details, and that a basic of open reads back as status 2, push as 6 and closed as 3.
        return "NOTIFY sip:vp1@sip.mimelix.example SIP/2.0\r\n"
                + "Content-Type: multipart/related;type=\"application/rlmi+xml\";boundary=\"b1\"\r\n\r\n"
                + "--b1\r\nContent-Type: application/rlmi+xml\r\n\r\n"
                + "<list uri=\"sip:vp1@sip.mimelix.example\" version=\"3\" fullState=\"true\">"
                + "<resource uri=\"" + ANNA + "\"><instance id=\"i1\" state=\"active\"/></resource></list>\r\n"
                + "--b1\r\nContent-Type: application/pidf+xml\r\n\r\n"
                + "<presence entity=\"" + ANNA + ";transport=tcp\"><tuple id=\"t1\"><status><basic>" + basic
                + "</basic></status></tuple><text>" + text + "</text><alc>meeting</alc></presence>\r\n"
                + "--b1--\r\n";
    }

    /** The app in the foreground, the SIP service inited, so the app opens the presence manager. */
    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        VippieApplication.getSettings().setCredentials("vp1", "secret");
        screen = Robolectric.buildActivity(DialerTabsActivity.class).setup();
        // The app's own receiver, registered first, opens the manager before this one hears it.
        boolean[] inited = {false};
        // inited is a one-element array so the anonymous receiver can set it and the await below
        // can read it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                inited[0] = true;
            }
        }, new IntentFilter("com.mimelix.voip.SERVICE_INITED"));
        // The start command runs the service init, which ends in the SERVICE_INITED broadcast
        // awaited next.
        Robolectric.buildService(SipService.class).create().startCommand(0, 1);
        StandIn.await(() -> inited[0]);
        manager = VippieApplication.getCore().getContactsListener();
        manager.addListener(new PresenceObserver() {
            @Override
            public void onPresenceStatusChanged() {
                heard.add("status");
            }

            @Override
            public void onPresenceChanged(SipUri uri, String details) {
                heard.add(uri.getKey() + " " + details);
            }

            @Override
            public void onPresenceSynced() {
                heard.add("synced");
            }
        });
    }

    public static void broadcast(String content) {
        Intent intent = new Intent("com.mimelix.voip.SIP_PRESENCE_NOTIFY");
        intent.putExtra("EXTRA_CONTENT", content);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    @Test
    public void notifyUpdatesPresencesStoreAndObservers() {
        broadcast(notify("open", "At work & busy"));
        // One NOTIFY yields two callbacks; the second is the per-contact change, whose details are
        // the alc text.
        StandIn.await(() -> heard.size() == 2);
        assertEquals("4930123@sip.mimelix.example meeting", heard.get(1));
        PresenceState state = manager.getPresence(SipUri.parse(ANNA));
        assertEquals(2, state.getStatus());
        assertEquals("At work & busy", state.getStatusText());

        // A second NOTIFY for the same contact overwrites its state and adds two more callbacks,
        // four in all.
        broadcast(notify("push", "Sleeping"));
        StandIn.await(() -> heard.size() == 4);
        assertEquals(6, manager.getPresence(SipUri.parse(ANNA)).getStatus());
        // A fresh manager built on the application reads the persistent store, so this proves the
        // update was saved and not only cached in the open manager.
        PresenceState stored = new RlmiPresenceManager(app).getPresence(SipUri.parse(ANNA));
        assertEquals(6, stored.getStatus());
        assertEquals("Sleeping", stored.getStatusText());

        // The single-contact broadcast carries URI, status and info as extras, and it updates the
        // same entry the NOTIFY path wrote.
        Intent single = new Intent("com.mimelix.voip.SIP_PRESENCE");
        single.putExtra("EXTRA_URI", ANNA);
        single.putExtra("EXTRA_STATUS", 2);
        single.putExtra("EXTRA_STATUS_INFO", "Back");
        app.sendBroadcast(single);
        StandIn.await(() -> "Back".equals(manager.getPresence(SipUri.parse(ANNA)).getStatusText()));
        assertEquals(2, manager.getPresence(SipUri.parse(ANNA)).getStatus());
    }

    /** Each resource reads the pidf part at its own place after the rlmi part. */
    @Test
    public void eachResourceTakesItsOwnPidfPart() throws Exception {
        String ben = "sip:4940555@sip.mimelix.example";
        // A second resource is added to the rlmi list and its pidf part is appended before the
        // closing boundary. Each resource then reads the part at its own position.
        String two = notify("open", "Anna here")
                .replace("</resource></list>", "</resource><resource uri=\"" + ben + "\"/></list>")
                .replace("--b1--", "--b1\r\nContent-Type: application/pidf+xml\r\n\r\n<presence entity=\"" + ben
                        + "\"><status><basic>push</basic></status><text>Ben away</text></presence>\r\n--b1--");
        Map presences = RlmiPresenceInfo.parse(MultipartNotify.parse(two)).getPresences();
        assertEquals("Anna here", ((PresenceState) presences.get("4930123@sip.mimelix.example")).getStatusText());
        assertEquals(6, ((PresenceState) presences.get("4940555@sip.mimelix.example")).getStatus());
    }

    @Test
    public void malformedPartsAreRefusedOrGoOffline() throws Exception {
        try {
            // A start line other than NOTIFY makes the parse throw ParseException.
            MultipartNotify.parse(notify("open", "x").replace("NOTIFY", "INVITE"));
            fail();
        } catch (ParseException expected) {
        }
        try {
            // Dropping the blank line that ends the rlmi part header also makes the body
            // unparseable.
            MultipartNotify.parse(notify("open", "x").replace("application/rlmi+xml\r\n\r\n", "application/rlmi+xml\r\n"));
            fail();
        } catch (ParseException expected) {
        }
        // The regex removes the pidf part up to the closing boundary, leaving only the rlmi part.
        // The listed resource still gets a state, with status 3, the same as basic closed below.
        String noPidf = notify("open", "x").replaceAll("--b1\r\nContent-Type: application/pidf\\+xml[\\s\\S]*--b1--", "--b1--");
        RlmiPresenceInfo info = RlmiPresenceInfo.parse(MultipartNotify.parse(noPidf));
        // The version comes from the version attribute of the list element.
        assertEquals(3, info.getVersion());
        assertEquals(3, ((PresenceState) info.getPresences().get("4930123@sip.mimelix.example")).getStatus());
        PresenceState closed = (PresenceState) RlmiPresenceInfo.parse(MultipartNotify.parse(notify("closed", "x")))
                .getPresences().get("4930123@sip.mimelix.example");
        assertEquals(3, closed.getStatus());
        assertEquals("x", closed.getStatusText());
    }

    @Test
    public void backgroundUnsubscribesAfterAlarmAndForegroundResubscribes() {
        // Five seconds on the main looper let the delayed subscribe run. Each entry in
        // subscriptions is the list URI followed by :true or :false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StandIn.await(() -> SipEngine.subscriptions.contains("sip:vp1@sip.mimelix.example:true"));
        // Clearing the list means the :true awaited later can only come from the return to the
        // foreground.
        SipEngine.subscriptions.clear();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Stopping the screen schedules exactly one alarm instead of unsubscribing at once.
        screen.pause().stop();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // A new foreground screen cancels the pending alarm and subscribes again.
        ActivityController<DialerTabsActivity> back = Robolectric.buildActivity(DialerTabsActivity.class).setup();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        StandIn.await(() -> SipEngine.subscriptions.contains("sip:vp1@sip.mimelix.example:true"));

        back.pause().stop();
        // Firing the alarm while in the background produces the :false entry, and a wake lock is
        // held at that point.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        StandIn.await(() -> SipEngine.subscriptions.contains("sip:vp1@sip.mimelix.example:false"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A store change behind the cache shows once the cache is cleared. */
    @Test
    public void publishAndLeaving200KeepsCacheLeavingOtherStatusClearsIt() {
        // Publishing hands the engine the text with code 2.
        manager.publishStatus("Lunch");
        assertTrue(SipEngine.published.contains("2:Lunch"));
        RegistrationNotifier registration = VippieApplication.getInstance().getRegistrationNotifier();
        // Registration status 200 makes the manager sync and notify observers, so "synced" is the
        // first callback.
        registration.setStatus(200);
        assertEquals("synced", heard.get(0));
        broadcast(notify("open", "Here"));
        StandIn.await(() -> heard.size() == 3);
        // The store is written behind the manager. The manager keeps answering from its cache
        // until that cache is cleared.
        new PresenceStore(app).save("4930123@sip.mimelix.example", new PresenceInfo(6, "Stored", ""));

        // After 503 no callback is sent and the contact still reads 2. The stored 6 appears only
        // after the next 200 sync, which adds the fourth callback.
        registration.setStatus(503);
        assertEquals(3, heard.size());
        assertEquals(2, manager.getPresence(SipUri.parse(ANNA)).getStatus());
        registration.setStatus(200);
        assertEquals("synced", heard.get(3));
        assertEquals(6, manager.getPresence(SipUri.parse(ANNA)).getStatus());
    }

    /** A contact's presence is read while another thread holds the manager, as close() does. */
    @Test
    public void presenceIsReadWhileTheManagerIsHeld() throws Exception {
        // The reader asks for a contact with no entry while this thread holds the manager's
        // monitor. join waits up to two seconds, so a getPresence that locked the manager would
        // leave the reader alive and fail the assert.
        Thread reader = new Thread(() -> manager.getPresence(SipUri.parse("sip:4940555@sip.mimelix.example")));
        synchronized (manager) {
            reader.start();
            reader.join(2000);
        }
        assertTrue(!reader.isAlive());
    }
}

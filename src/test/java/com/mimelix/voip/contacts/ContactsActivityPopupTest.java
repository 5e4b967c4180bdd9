/*
 * Checks the contact picker screen against a known data set. open adds two phone contacts, one SIP
 * row, one XMPP roster contact and one stored presence, starts the SIP engine and opens
 * ContactsActivityPopup. The tests read the list rows, type into the keypad filter, use the row
 * actions popup and the dialpad, and drive ContactPhotoLoader directly. row finds a laid-out row
 * by the start of its name.
 */
package com.mimelix.voip.contacts;

import static com.mimelix.voip.contacts.ContactsRepositoryTest.addContact;
import static com.mimelix.voip.contacts.ContactsRepositoryTest.addSipRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimelix.voip.R;
import com.mimelix.voip.StandIn;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.dialer.NewCallingActivity;
import com.mimelix.voip.presence.PresenceInfo;
import com.mimelix.voip.presence.PresenceStore;
import com.mimelix.voip.presence.RlmiPresenceManager;
import com.mimelix.voip.presence.RlmiPresenceManagerTest;
import com.mimelix.voip.service.SipService;
import com.mimelix.voip.service.engine.SipEngine;
import com.mimelix.voip.service.xmpp.XmppContact;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsActivityPopupTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private ContactsActivityPopup screen;
    private ListView list;

    @Before
    public void open() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        addContact("Anna Nowak", "k-anna", "+4930123");
        addContact("Ben Brown", "k-ben", "030 999");
        // Only Anna gets a SIP row, and the tests rely on that: her row shows the actions button
        // and Ben's hides it.
        addSipRow("k-anna", "anna", "4930123");
        VippieApplication.getXmppManager().addToRoster(new XmppContact("carl@xmpp.example", "Carl", 1, "Away"));
        // The key is Anna's SIP number at the same domain the tests expect in her SIP URI, so her
        // row can show "At work".
        new PresenceStore(RuntimeEnvironment.getApplication()).save("4930123@sip.mimelix.example",
                new PresenceInfo(2, "At work", ""));
        // The engine gets its service before init; the call test later reads the placed call back
        // from the engine.
        SipEngine.setService(Robolectric.buildService(SipService.class).get());
        SipEngine.init();
        screen = Robolectric.buildActivity(ContactsActivityPopup.class).setup().get();
        list = (ListView) screen.findViewById(R.id.contacts_list);
        // Runs pending main-looper work once, so the list is filled before any test reads it.
        StandIn.await(() -> true);
    }

    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.contacts_row_name)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsPhoneAndRosterContactsFiltersByKeypadDigitsAndFollowsPresence() {
        assertEquals("New message", ((TextView) screen.findViewById(R.id.activity_title)).getText().toString());
        // Three rows: the two phone contacts plus the roster contact.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Carl (carl@xmpp.example)", ((TextView) row("Carl").findViewById(R.id.contacts_row_name)).getText().toString());
        assertEquals(screen.getDrawable(R.drawable.presence_push).getConstantState(),
                ((ImageView) row("Carl").findViewById(R.id.contacts_row_status_icon)).getDrawable().getConstantState());
        View anna = row("Anna");
        assertEquals("M: +4930123", ((TextView) anna.findViewById(R.id.contacts_row_number)).getText().toString());
        assertEquals("At work", ((TextView) anna.findViewById(R.id.contacts_row_presence)).getText().toString());
        assertEquals(View.VISIBLE, anna.findViewById(R.id.contacts_actions).getVisibility());
        assertEquals(View.GONE, row("Ben").findViewById(R.id.contacts_actions).getVisibility());

        ((EditText) screen.findViewById(R.id.contacts_filter)).setText("26");
        // Filtering goes through the looper, so the test waits. On a phone keypad the digits 2 and
        // 6 carry the letters A and N, so only Anna stays, and the highlight span covers her first
        // two characters.
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        Spanned name = (Spanned) ((TextView) row("Anna").findViewById(R.id.contacts_row_name)).getText();
        BackgroundColorSpan span = name.getSpans(0, name.length(), BackgroundColorSpan.class)[0];
        assertEquals(0, name.getSpanStart(span));
        assertEquals(2, name.getSpanEnd(span));

        ((EditText) screen.findViewById(R.id.contacts_filter)).setText("");
        // Clearing the filter brings back all three rows.
        StandIn.await(() -> list.getAdapter().getCount() == 3);
        // A contact added to the provider while the screen is open must show up as a fourth row
        // without the screen being reopened.
        addContact("Dora", "k-dora", "555");
        StandIn.await(() -> list.getAdapter().getCount() == 4);

        // The presence listener is opened and registered by hand here; the broadcast carries a
        // notification with a new note, and Anna's row must pick it up.
        RlmiPresenceManager presence = VippieApplication.getCore().getContactsListener();
        presence.open();
        presence.registerReceiver();
        RlmiPresenceManagerTest.broadcast(RlmiPresenceManagerTest.notify("open", "On holiday"));
        StandIn.await(() -> "On holiday".equals(((TextView) row("Anna").findViewById(R.id.contacts_row_presence)).getText().toString()));
    }

    /** New rows drop the old matches, so a longer filter searches all of them. */
    @Test
    public void narrowingAfterNewRowsSearchesThemAll() {
        // Copies out every item before filtering, so setItems can later get the full set while the
        // adapter still holds the "2" matches.
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        ContactListItem[] items = new ContactListItem[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (ContactListItem) adapter.getItem(i);
        }
        adapter.filter("2");
        adapter.setItems(items);
        // Expects only Anna, the same single row that filtering the full list by "26" gives.
        adapter.filter("26");
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void wordAndNumberFilterRules() {
        // Item 0 is Anna's phone contact; renaming her "Anna Bell" gives her a second word to test
        // matching at the start of a word.
        PhoneContactItem bell = (PhoneContactItem) ((ContactsAdapter) list.getAdapter()).getItem(0);
        bell.getContact().setName("Anna Bell");
        // "23" matches the word "Bell" by its keypad letters, and the last match offset, 5, is
        // where that word starts in "Anna Bell".
        assertTrue(bell.filter("23", false));
        assertEquals(5, bell.matchOffsets.get(bell.matchOffsets.size() - 1));
        // Digits also match the start of the phone number without its plus: "4930" fits
        // "+4930123", but "30" from the middle does not.
        assertTrue(bell.filter("4930", false));
        assertEquals(false, bell.filter("30", false));
        PhoneContactItem ben = (PhoneContactItem) ((ContactsAdapter) list.getAdapter()).getItem(1);
        // Ben's number "030 999" contains 99, but not at its start, so the filter fails.
        assertEquals(false, ben.filter("99", false));
        // With empty text and true, Ben, who has no SIP row, fails, while Anna, who has one,
        // passes.
        assertEquals(false, ben.filter("", true));
        assertTrue(bell.filter("", true));
    }

    @Test
    public void actionsPopupCallsAndRowTapPicksContact() {
        // The actions button opens a PopupWindow, and the application's Robolectric shadow returns
        // the latest one.
        row("Anna").findViewById(R.id.contacts_actions).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Tapping call closes the popup and starts NewCallingActivity with type 1 and Anna's SIP
        // URI; the call it placed must be in the CALLING state in SipEngine under the call_id
        // extra.
        popup.getContentView().findViewById(R.id.contact_actions_call).performClick();
        assertTrue(!popup.isShowing());
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewCallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("type", 0));
        assertEquals("sip:4930123@sip.mimelix.example", call.getStringExtra("uri"));
        assertEquals("CALLING", SipEngine.getCall(call.getIntExtra("call_id", 0)).state);

        // A row tap picks the contact rather than calling it: the screen finishes with RESULT_OK
        // and returns the phone number as stored in the provider.
        list.performItemClick(row("Anna"), list.indexOfChild(row("Anna")), 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("+4930123", shadowOf(screen).getResultIntent().getStringExtra("number"));
    }

    @Test
    public void dialpadCallsTypedNumber() {
        screen.findViewById(R.id.dialpad_toggle).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialpad).getVisibility());
        ((EditText) screen.findViewById(R.id.dialpad_number)).setText("+48 600 100 200");
        screen.findViewById(R.id.dialpad_btn_dialer_call).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sip:48600100200@sip.mimelix.example", call.getStringExtra("uri"));
    }

    @Test
    public void photoLoaderReplacesOlderRequestAndRefusesAfterDestroy() throws Exception {
        // Writes a real 4 by 4 PNG, so a drawable width of 4 proves the file was decoded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContactPhotoLoader loader = new ContactPhotoLoader();
        Handler ui = new Handler(Looper.getMainLooper());
        ImageView older = new ImageView(screen);
        ImageView newer = new ImageView(screen);
        ImageView missing = new ImageView(screen);
        // Two requests for the same file and one for a path that does not exist: only the newer
        // request may fill its view, and the missing file must fall back to calling_unknown_image.
        loader.load(file.getPath(), null, older, screen, ui);
        loader.load(file.getPath(), null, newer, screen, ui);
        loader.load(file.getPath() + ".none", null, missing, screen, ui);
        // Gives the loader's work time to run before await drives the looper.
        Thread.sleep(300);
        StandIn.await(() -> newer.getDrawable() != null && missing.getDrawable() != null);
        assertNull(older.getDrawable());
        assertEquals(4, newer.getDrawable().getIntrinsicWidth());
        assertEquals(screen.getDrawable(R.drawable.calling_unknown_image).getIntrinsicWidth(),
                missing.getDrawable().getIntrinsicWidth());
        // After destroy, load must throw IllegalStateException; fail() is reached only if it
        // returns instead.
        loader.destroy();
        try {
            loader.load(file.getPath(), null, older, screen, ui);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}

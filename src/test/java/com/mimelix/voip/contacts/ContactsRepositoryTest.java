/*
 * Checks how ContactsRepository reads device contacts from ContactsProvider and merges in the
 * local SIP table. Before each test the contacts fixture adds two phone contacts and one SIP row
 * for each. The tests cover phones and SIP URIs, lookup by SIP login or number, deletion of SIP
 * rows whose key no contact has, name order, the owner profile, and reloads after provider
 * changes. addContact and addSipRow are shared with ContactsActivityPopupTest.
 */
package com.mimelix.voip.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.mimelix.voip.AppDatabase;
import com.mimelix.voip.StandIn;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.sip.ContactRegistry;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsRepositoryTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Puts a contact with one mobile phone into the device's provider; returns its id. */
    static long addContact(String name, String key, String number) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.LOOKUP_KEY, key);
        Uri uri = resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        // The contact's id is the last path segment of the URI the insert returns; the phone row
        // uses it to attach to the contact, and the method returns it.
        phone.put(Phone.CONTACT_ID, Long.parseLong(uri.getLastPathSegment()));
        phone.put(Phone.NUMBER, number);
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Phone.CONTENT_URI, phone);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** A row of the local SIP table. */
    static void addSipRow(String key, String login, String number) {
        ContentValues row = new ContentValues();
        // The key ties the row to a contact's LOOKUP_KEY, and the tests look contacts up by the
        // login and the number.
        row.put("key", key);
        row.put("sip_login", login);
        row.put("sip_number", number);
        AppDatabase.getDatabase().insert("contacts", null, row);
    }

    @Before
    public void contacts() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        addContact("Anna Nowak", "k-anna", "+4930123");
        addContact("Ben Brown", "k-ben", "030 999");
        addSipRow("k-anna", "anna", "4930123");
        addSipRow("k-ben", "ben", "+4930999");
    }

    private static Contact named(String name) {
        for (ContactInfo info : ContactsRepository.getInstance().getContacts()) {
            // Contacts come back as ContactInfo and are cast to Contact to read the name; the
            // method returns null when no contact has that name.
            if (name.equals(((Contact) info).getName())) {
                return (Contact) info;
            }
        }
        return null;
    }

    @Test
    public void contactsCarryPhonesAndSipOverlay() {
        assertEquals(2, ContactsRepository.getInstance().getContacts().length);
        Contact anna = named("Anna Nowak");
        assertEquals("+4930123", anna.getPhones().get(0).getUri().getValue());
        assertEquals(3, anna.getPhones().get(0).getType());
        assertEquals("sip:4930123@sip.mimelix.example", VippieApplication.getCore().getContactRegistry().getSipUri(anna.getPhones()));
        // normalizeNumber drops the label before the colon, the spaces and the brackets, and keeps
        // the leading plus.
        assertEquals("+4930123", ContactRegistry.normalizeNumber("M: +49 (30) 123"));
    }

    @Test
    public void findBySipMatchesLoginNumberAndPlusNumber() {
        ContactsRepository repository = ContactsRepository.getInstance();
        assertEquals("Anna Nowak", ((Contact) repository.findContactBySip("anna", false)).getName());
        // The stored number matches in either form: Anna's row holds 4930123 as given, and Ben's
        // holds +4930999 but is still found by the digits alone.
        assertEquals("Anna Nowak", ((Contact) repository.findContactBySip("4930123", false)).getName());
        assertEquals("Ben Brown", ((Contact) repository.findContactBySip("4930999", false)).getName());
        // An unknown number still returns a Contact, with id -1, rather than null.
        Contact unknown = (Contact) repository.findContactBySip("4940000", false);
        assertEquals(-1, unknown.getId());
    }

    @Test
    public void staleKeyRowIsDeleted() {
        // No provider contact has the key k-gone, so loading contacts must delete this row from
        // the SIP table.
        addSipRow("k-gone", "gone", "4940404");
        ContactsRepository.getInstance().getContacts();
        try (Cursor cursor = AppDatabase.getDatabase().query("contacts", new String[]{"key"}, "key = ?",
                new String[]{"k-gone"}, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void contactsComeByNameAndOwnerFromProfile() {
        // Adam sorts before Anna and Ben, so finding him at index 0 shows the list comes back in
        // name order.
        addContact("Adam Abel", "k-adam", "111");
        ContactInfo[] contacts = ContactsRepository.getInstance().getContacts();
        assertEquals("Adam Abel", ((Contact) contacts[0]).getName());

        ContentValues owner = new ContentValues();
        owner.put(ContactsContract.Contacts.DISPLAY_NAME, "Me");
        owner.put(ContactsContract.Contacts.LOOKUP_KEY, "k-me");
        // The owner is read from the Profile URI, not from the contacts list.
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Profile.CONTENT_URI, owner);
        assertEquals("Me", ((Contact) ContactsRepository.getInstance().getOwnerContact()).getName());
    }

    @Test
    public void providerChangeNotifiesListenersAndReloads() {
        ContactsRepository repository = ContactsRepository.getInstance();
        assertEquals(2, repository.getContacts().length);
        // A one-element array lets the lambda count calls, since a lambda cannot assign a local
        // variable.
        int[] changes = {0};
        repository.addListener(() -> changes[0]++);
        addContact("Carl", "k-carl", "123");
        // The listener fires from the provider's change notification through the looper;
        // getContacts then includes the new contact with its phone.
        StandIn.await(() -> changes[0] > 0);
        assertEquals(3, repository.getContacts().length);
        assertTrue(named("Carl").getPhones().size() == 1);
    }
}

/*
 * Reads contacts from ContactsContract through the inherited resolver. fillCache loads every
 * contact sorted by name, then all phones in one more query, matching them to contacts by id.
 * loadContact, the key lookups and getOwnerId each run a small query of their own. Every cursor is
 * closed by try-with-resources, and a null cursor reads as no result.
 */
package com.mimelix.voip.contacts;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.mimelix.voip.util.PhotoOptions;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactInfo;
import com.voipswitch.contacts.ContactPhone;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts of the platform's ContactsContract provider (SDK 5 and above).
 */
final class ModernContactsRepository extends ContactsRepository {
    /**
     * The column order is fixed: readContact reads the id, lookup key and name by positions 0, 1
     * and 2.
     */
    private static final String[] CONTACT_COLUMNS = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME};
    /**
     * These are read by position too: contact id at 0, number at 1, type at 2.
     */
    private static final String[] PHONE_COLUMNS = {Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE};

    @Override
    protected Uri getContentUri() {
        return ContactsContract.Contacts.CONTENT_URI;
    }

    @Override
    protected void fillCache(ContactsCache cache) {
        // Built in local collections and stored in the cache only after both queries finish, so a
        // query that throws leaves the cache as it was.
        Map<Long, Contact> byId = new HashMap<>();
        Map<String, Contact> byKey = new HashMap<>();
        List<Contact> contacts = new ArrayList<>();
        // Sorted by display name, so the contacts array comes out in name order.
        try (Cursor cursor = resolver.query(getContentUri(), CONTACT_COLUMNS, null, null,
                ContactsContract.Contacts.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = readContact(cursor);
                byId.put(contact.getId(), contact);
                byKey.put(contact.getKey(), contact);
                contacts.add(contact);
            }
        }
        // Loads all phones in one query; a phone whose contact id was not in the first query is
        // skipped.
        try (Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_COLUMNS, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = byId.get(cursor.getLong(0));
                if (contact != null) {
                    contact.getPhones().add(readPhone(cursor));
                }
            }
        }
        cache.contactsById = byId;
        cache.contactsByKey = byKey;
        cache.contacts = contacts.toArray(new ContactInfo[0]);
    }

    @Override
    protected ContactInfo loadContact(long id, ContactInfo contact) {
        // The passed contact is not read. A fresh one is built from the provider, or null is
        // returned when the id is not found, in which case no phone query runs.
        Contact loaded = null;
        try (Cursor cursor = queryContact(id)) {
            if (cursor != null && cursor.moveToFirst()) {
                loaded = readContact(cursor);
            }
        }
        if (loaded != null) {
            // The id is bound as a selection argument rather than pasted into the SQL.
            try (Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_COLUMNS, Phone.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(id)}, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    loaded.getPhones().add(readPhone(cursor));
                }
            }
        }
        return loaded;
    }

    @Override
    protected long getIdByKey(String key) {
        try (Cursor cursor = resolver.query(getContentUri(), CONTACT_COLUMNS, ContactsContract.Contacts.LOOKUP_KEY + " = ?",
                new String[]{key}, null)) {
            // The first match wins when several rows share the key.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        }
    }

    @Override
    protected String getKeyById(long id) {
        try (Cursor cursor = queryContact(id)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(1) : null;
        }
    }

    /**
     * The key of the contact with a phone "sip" or "+sip", or null.
     */
    @Override
    protected String lookupKeyBySip(String sip) {
        try (Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_COLUMNS, Phone.NUMBER + " = ? OR " + Phone.NUMBER + " = ?",
                new String[]{sip, "+" + sip}, null)) {
            // For sip 4412345, a phone stored as 4412345 or +4412345 matches; reaching that
            // contact's lookup key then takes a second query by its id.
            return cursor != null && cursor.moveToFirst() ? getKeyById(cursor.getLong(0)) : null;
        }
    }

    /** The device owner's own contact, or -1 when there is none. */
    @Override
    public long getOwnerId() {
        // The first row of the profile is taken as the owner.
        try (Cursor cursor = resolver.query(ContactsContract.Profile.CONTENT_URI, CONTACT_COLUMNS, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        }
    }

    @Override
    public Bitmap getPhoto(ContactInfo contact, PhotoOptions options) {
        Uri uri = ContentUris.withAppendedId(getContentUri(), contact.getId());
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri)) {
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** One contact through its own URI, which finds the owner's profile contact too. */
    private Cursor queryContact(long id) {
        return resolver.query(ContentUris.withAppendedId(getContentUri(), id), CONTACT_COLUMNS, null, null, null);
    }

    private static Contact readContact(Cursor cursor) {
        Contact contact = new Contact();
        contact.setId(cursor.getLong(0));
        contact.setKey(cursor.getString(1));
        contact.setName(cursor.getString(2));
        return contact;
    }

    private static ContactPhone readPhone(Cursor cursor) {
        return new ContactPhone(cursor.getString(1), phoneType(cursor.getInt(2)));
    }

    /** The platform's home, mobile and work become the list's types 2, 3 and 4; others 5. */
    private static int phoneType(int type) {
        // TYPE_MOBILE becomes 3; a custom or any other type becomes 5.
        switch (type) {
            case Phone.TYPE_HOME:
                return 2;
            case Phone.TYPE_MOBILE:
                return 3;
            case Phone.TYPE_WORK:
                return 4;
            default:
                return 5;
        }
    }
}

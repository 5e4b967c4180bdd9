/*
 * Answers every query as empty: the cache holds no contacts, and there are no ids, keys, owner or
 * photos.
 */
package com.mimelix.voip.contacts;

import android.graphics.Bitmap;
import android.net.Uri;

import com.mimelix.voip.util.PhotoOptions;
import com.voipswitch.contacts.ContactInfo;

/**
 * Devices before SDK 5 had no ContactsContract; no device this app runs on is one, so this
 * repository lists no contacts.
 */
final class LegacyContactsRepository extends ContactsRepository {
    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://contacts/people");
    }

    @Override
    protected void fillCache(ContactsCache cache) {
        // Fresh empty maps, so id and key lookups in the cache find nothing.
        cache.contactsById = new java.util.HashMap();
        cache.contactsByKey = new java.util.HashMap();
    }

    @Override
    protected ContactInfo loadContact(long id, ContactInfo contact) {
        // Returns the contact it was given, without reading anything.
        return contact;
    }

    @Override
    protected long getIdByKey(String key) {
        // Here and in the lookups below, -1 and null stand for no match.
        return -1L;
    }

    @Override
    protected String getKeyById(long id) {
        return null;
    }

    @Override
    protected String lookupKeyBySip(String sip) {
        return null;
    }

    @Override
    public long getOwnerId() {
        return -1L;
    }

    @Override
    public Bitmap getPhoto(ContactInfo contact, PhotoOptions options) {
        return null;
    }
}

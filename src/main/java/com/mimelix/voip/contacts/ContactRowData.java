/*
 * Static helpers read a contact's phones for a row. Type and URI both come from the selected
 * phone, and a selection that is out of range falls back to the first phone.
 */
package com.mimelix.voip.contacts;

import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactPhone;
import com.voipswitch.util.Uri;

/**
 * What a phone row shows of its contact: its selected phone. The layout mode bounds how many of
 * the contact's phones the row stands for.
 */
final class ContactRowData {
    private ContactRowData() {
    }

    static int getPhoneCount(Contact contact, int layoutMode) {
        // Caps the count at the layout mode: 3 phones with mode 2 give 2, and 1 phone gives 1.
        return Math.min(contact.getPhones().size(), layoutMode);
    }

    static int getPhoneType(Contact contact, int layoutMode) {
        return selectedPhone(contact).getType();
    }

    static Uri getPhoneUri(Contact contact, int layoutMode) {
        return selectedPhone(contact).getUri();
    }

    static Contact getContact(Contact contact, int layoutMode) {
        return contact;
    }

    private static ContactPhone selectedPhone(Contact contact) {
        int index = contact.getSelectedPhone();
        // Index 4 with 2 phones picks phone 0; the contact needs at least one phone, or get(0)
        // throws.
        return contact.getPhones().get(index < contact.getPhones().size() ? index : 0);
    }
}

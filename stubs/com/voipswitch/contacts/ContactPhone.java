/* Stand-in for the maker's SDK (com.voipswitch.contacts.ContactPhone): a contact's number and its type. */
package com.voipswitch.contacts;

import com.voipswitch.util.Uri;

public final class ContactPhone {
    private final Uri uri;
    private final int type;

    public ContactPhone(String number, int type) {
        this.uri = new Uri(number);
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public int getType() {
        return type;
    }
}

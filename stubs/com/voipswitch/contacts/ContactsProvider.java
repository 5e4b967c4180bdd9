/* Stand-in for the maker's SDK (com.voipswitch.contacts.ContactsProvider): the app's contacts source. */
package com.voipswitch.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mimelix.voip.util.PhotoOptions;

public interface ContactsProvider {
    void addListener(ContactsChangeListener listener);

    void removeListener(ContactsChangeListener listener);

    Intent getEditIntent(ContactInfo contact);

    Intent getInsertIntent();

    Intent getPickIntent();

    ContactInfo getOwnerContact();

    ContactInfo[] getContacts();

    ContactInfo getContact(long id, boolean loadOnDemand);

    ContactInfo findContactBySip(String sip, boolean loadOnDemand);

    Bitmap getPhoto(ContactInfo contact, PhotoOptions options);
}

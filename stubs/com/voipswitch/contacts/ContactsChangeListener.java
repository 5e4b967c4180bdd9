/* Stand-in for the maker's SDK (com.voipswitch.contacts.ContactsChangeListener). */
package com.voipswitch.contacts;

public interface ContactsChangeListener {
    void onContactsChanged();
}

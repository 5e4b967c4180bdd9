/* Stand-in for the maker's SDK (com.voipswitch.sip.ContactsListener): the presence side of the contacts. */
package com.voipswitch.sip;

import com.voipswitch.contacts.ContactsChangeListener;

public interface ContactsListener extends ContactsChangeListener {
    PresenceState getPresence(SipUri uri);

    void open();

    void close();

    void shutDown();

    void registerReceiver();

    void onEvent(SipEvent event);

    void onNewContact(String uri);

    void scheduleResubscribe();
}

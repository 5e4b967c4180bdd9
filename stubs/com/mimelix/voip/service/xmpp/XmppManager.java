/*
 * Stand-in for the XMPP client: there is no XMPP server here. It holds a roster, with each
 * contact's presence, in memory, as a connected client would after logging in.
 */
package com.mimelix.voip.service.xmpp;

import java.util.ArrayList;
import java.util.List;

public final class XmppManager {
    /** The logged-in XMPP account. */
    public static final class Account {
    }

    private final Account account = new Account();
    private final List<XmppContact> roster = new ArrayList<>();

    public Account getAccount() {
        return account;
    }

    public synchronized List<XmppContact> getRoster() {
        return new ArrayList<>(roster);
    }

    public synchronized void addToRoster(XmppContact contact) {
        roster.add(contact);
    }
}

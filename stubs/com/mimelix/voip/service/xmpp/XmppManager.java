/*
 * Stand-in for the XMPP client: there is no XMPP server here. It holds a roster and the
 * account's presence in memory, as a connected client would after logging in.
 */
package com.mimelix.voip.service.xmpp;

import java.util.ArrayList;
import java.util.List;

public final class XmppManager {
    /** The logged-in XMPP account and its own presence. */
    public static final class Account {
        private final XmppPresence presence = new XmppPresence(7, "");

        public XmppPresence getPresence() {
            return presence;
        }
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

/*
 * Immutable roster entry built from raw values: the jid string is parsed into a Uri once, and the
 * state and status message are wrapped in an XmppPresence, which getStatusMessage reads back.
 */
package com.mimelix.voip.service.xmpp;

import com.voipswitch.util.Uri;

/**
 * A contact of the XMPP roster: its Jabber id, name and presence (state and status message).
 */
public final class XmppContact {
    private final Uri jid;
    private final String name;
    private final XmppPresence presence;

    public XmppContact(String jid, String name, int state, String statusMessage) {
        this.jid = new Uri(jid);
        this.name = name;
        this.presence = new XmppPresence(state, statusMessage);
    }

    public Uri getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getStatusMessage() {
        return presence.getStatusText();
    }

    public XmppPresence getPresence() {
        return presence;
    }
}

package com.mimelix.voip.service.xmpp;

import com.voipswitch.util.Uri;

/**
 * A contact of the XMPP roster: its Jabber id, name and status message.
 */
public final class XmppContact {
    private final Uri jid;
    private final String name;
    private final String statusMessage;

    public XmppContact(String jid, String name, String statusMessage) {
        this.jid = new Uri(jid);
        this.name = name;
        this.statusMessage = statusMessage;
    }

    public Uri getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}

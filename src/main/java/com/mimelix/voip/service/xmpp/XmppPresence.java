/*
 * Immutable presence value, plus a static mapping from a state number to the drawable that shows
 * it.
 */
package com.mimelix.voip.service.xmpp;

import com.mimelix.voip.R;

/**
 * An XMPP presence: its state (-1 unknown, 0 available, 1 away, 2 busy, 7 offline) and text.
 */
public final class XmppPresence {
    private final int state;
    private final String statusText;

    public XmppPresence(int state, String statusText) {
        this.state = state;
        this.statusText = statusText;
    }

    public int getState() {
        return state;
    }

    public String getStatusText() {
        return statusText;
    }

    public static int getIconResource(int state) {
        // Away and busy share one icon; unknown (-1), offline (7) and any other value fall to the
        // offline icon.
        switch (state) {
            case 0:
                return R.drawable.presence_online;
            case 1:
            case 2:
                return R.drawable.presence_push;
            default:
                return R.drawable.presence_offline;
        }
    }
}

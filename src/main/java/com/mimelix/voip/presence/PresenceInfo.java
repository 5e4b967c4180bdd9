/*
 * Holds one immutable presence value. The getters return the fields unchanged, and getIconResource
 * maps the status to a drawable. Any status other than 2 or 6 gets the offline icon.
 */
package com.mimelix.voip.presence;

import com.mimelix.voip.R;
import com.voipswitch.sip.PresenceState;

/**
 * One contact's presence: status 2 online, 6 on push, 3 offline, with its text and details.
 * The no-argument form is offline.
 */
public final class PresenceInfo implements PresenceState {
    private final int status;
    private final String statusText;
    private final String details;

    public PresenceInfo() {
        // Offline with an empty text and empty details, so toString gives "3  " with two trailing
        // spaces.
        this(3, "", "");
    }

    public PresenceInfo(int status, String statusText, String details) {
        this.status = status;
        this.statusText = statusText;
        this.details = details;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @Override
    public int getIconResource() {
        // Status 3 and every unlisted value, for example 0 or 7, fall to the default and show the
        // offline icon.
        switch (status) {
            case 2:
                return R.drawable.presence_online;
            case 6:
                return R.drawable.presence_push;
            default:
                return R.drawable.presence_offline;
        }
    }

    @Override
    public String toString() {
        // Fields joined by single spaces, for example status 2, text "a" and details "b" give "2 a
        // b".
        return status + " " + statusText + " " + details;
    }
}

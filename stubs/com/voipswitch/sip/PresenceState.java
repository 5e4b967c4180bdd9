/* Stand-in for the maker's SDK (com.voipswitch.sip.PresenceState): one contact's presence. */
package com.voipswitch.sip;

public interface PresenceState {
    int getStatus();

    String getStatusText();

    String getDetails();

    int getIconResource();
}

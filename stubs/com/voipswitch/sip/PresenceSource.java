/* Stand-in for the maker's SDK (com.voipswitch.sip.PresenceSource): where presences come from. */
package com.voipswitch.sip;

public interface PresenceSource {
    void addListener(PresenceObserver listener);

    void removeListener(PresenceObserver listener);

    PresenceState getPresence(SipUri uri);

    PresenceState getDefaultPresence();

    void publishStatus(String status);
}

/* Stand-in for the maker's SDK (com.voipswitch.sip.PresenceObserver): hears presence changes. */
package com.voipswitch.sip;

public interface PresenceObserver {
    void onPresenceStatusChanged();

    void onPresenceChanged(SipUri uri, String details);

    void onPresenceSynced();
}

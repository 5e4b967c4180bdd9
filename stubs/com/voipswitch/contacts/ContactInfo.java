/* Stand-in for the maker's SDK (com.voipswitch.contacts.ContactInfo): what a contacts provider hands out. */
package com.voipswitch.contacts;

import com.voipswitch.sip.SipUri;

public interface ContactInfo {
    long getId();

    void setSipUri(SipUri uri);
}

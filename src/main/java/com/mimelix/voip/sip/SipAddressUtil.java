/*
 * Takes the user part of a SIP address through the SipUri parser.
 */
package com.mimelix.voip.sip;

import com.voipswitch.sip.SipUri;

public final class SipAddressUtil {
    private SipAddressUtil() {
    }

    /**
     * "sip:4930123@domain" gives "4930123".
     */
    public static String getUserName(String address) {
        return SipUri.parse(address).getUser();
    }
}

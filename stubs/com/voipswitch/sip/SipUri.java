/* Stand-in for the maker's SDK (com.voipswitch.sip.SipUri): a SIP address "sip:user@domain". */
package com.voipswitch.sip;

public final class SipUri {
    private final String address;
    private final String user;

    private SipUri(String address, String user) {
        this.address = address;
        this.user = user;
    }

    /**
     * Accepts "sip:user@domain;params", "user@domain" or a bare user such as a number.
     */
    public static SipUri parse(String text) {
        String address = text.trim();
        if (address.startsWith("sip:")) {
            address = address.substring(4);
        }
        int params = address.indexOf(';');
        if (params >= 0) {
            address = address.substring(0, params);
        }
        int at = address.indexOf('@');
        String user = at >= 0 ? address.substring(0, at) : address;
        return new SipUri("sip:" + address, user);
    }

    /** The number and display name are not kept: nothing here reads them. */
    public static SipUri create(String address, String user, String number, String displayName) {
        if (address == null) {
            return null;
        }
        SipUri parsed = parse(address);
        return new SipUri(parsed.address, user != null ? user : parsed.user);
    }

    /**
     * The address without scheme and parameters, lower case: "user@domain".
     */
    public String getKey() {
        return address.substring(4).toLowerCase();
    }

    public String getAddress() {
        return address;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String toString() {
        return address;
    }
}

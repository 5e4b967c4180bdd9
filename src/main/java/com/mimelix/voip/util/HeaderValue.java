/*
 * Immutable holder of one header value, as SipMessage keeps it in its header map.
 */
package com.mimelix.voip.util;

/**
 * The value of one message header.
 */
public final class HeaderValue {
    private final String value;

    public HeaderValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

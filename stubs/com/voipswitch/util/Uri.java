/* Stand-in for the maker's SDK (com.voipswitch.util.Uri): a plain text address such as a phone number. */
package com.voipswitch.util;

public final class Uri {
    private final String value;

    public Uri(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}

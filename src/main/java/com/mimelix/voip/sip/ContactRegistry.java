/*
 * Looks up a contact's phones in the local "contacts" table to find the first that belongs to a
 * user here, then builds a SIP address for it in the configured domain. Each number is normalized
 * to digits with an optional leading plus, then matched with and without that plus against
 * sip_number and without it against sip_login. getSipUri, getRegisteredNumber and findPhoneNumber
 * all go through findRegistered, so each call queries the database again.
 */
package com.mimelix.voip.sip;

import android.database.Cursor;

import com.mimelix.voip.AppDatabase;
import com.mimelix.voip.VippieApplication;
import com.voipswitch.contacts.ContactPhone;

import java.util.List;

/**
 * Which phone numbers are users here, from the local contacts table, and their SIP addresses in
 * the account's domain.
 */
public final class ContactRegistry {
    /**
     * Keeps the digits and a leading "+": "M: +49 (30) 123" gives "+4930123".
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9+]", "");
        // A "+" survives only in first place: "1+2+3" gives "123" and "+1+2" gives "+12"; input
        // with no digit or plus gives "".
        return digits.isEmpty() ? digits : digits.charAt(0) + digits.substring(1).replace("+", "");
    }

    /**
     * The SIP address of the first phone that is a user here, or null.
     */
    public String getSipUri(List phones) {
        String registered = getRegisteredNumber(phones);
        return registered != null ? getSipAddress(registered) : null;
    }

    /**
     * The registered SIP number (or login) of the first phone that is a user here, or null.
     */
    public String getRegisteredNumber(List phones) {
        String[] found = findRegistered(phones);
        return found != null ? found[1] : null;
    }

    /**
     * The number of the first phone that is a user here, as the contact has it, or null.
     */
    public String findPhoneNumber(List phones) {
        String[] found = findRegistered(phones);
        return found != null ? found[0] : null;
    }

    /**
     * The first phone that is a user here: its number as the contact has it and its registered
     * SIP number (or login when the number is empty); null when none is.
     */
    private static String[] findRegistered(List phones) {
        if (phones == null) {
            return null;
        }
        for (Object item : phones) {
            // Every item must be a ContactPhone, else the cast throws ClassCastException.
            String number = ((ContactPhone) item).getUri().getValue();
            String normalized = normalizeNumber(number);
            // Numbers with no digit or plus are skipped without a query.
            if (normalized.isEmpty()) {
                continue;
            }
            // try-with-resources closes each cursor, also when returning from inside the loop.
            try (Cursor cursor = query(normalized)) {
                if (cursor.moveToFirst()) {
                    String sipNumber = cursor.getString(1);
                    // Column 1 is sip_number and column 0 sip_login, in the order query lists
                    // them; a null or empty sip_number falls back to the login.
                    return new String[]{number, sipNumber == null || sipNumber.isEmpty() ? cursor.getString(0) : sipNumber};
                }
            }
        }
        return null;
    }

    /**
     * "sip:NUMBER@DOMAIN" in the account's domain; a leading "+" is dropped.
     */
    public String getSipAddress(String number) {
        // "+4930123" gives "sip:4930123@" followed by the domain from settings, or its default
        // when unset.
        String user = number.startsWith("+") ? number.substring(1) : number;
        return "sip:" + user + "@" + VippieApplication.getSettings().getDomain();
    }

    private static Cursor query(String normalized) {
        // "+4930123" matches rows whose sip_number is "4930123" or "+4930123", or whose sip_login
        // is "4930123"; the caller reads only the first row.
        String bare = normalized.startsWith("+") ? normalized.substring(1) : normalized;
        return AppDatabase.getDatabase().query("contacts", new String[]{"sip_login", "sip_number"},
                "sip_number = ? OR sip_number = ? OR sip_login = ?", new String[]{bare, "+" + bare, bare},
                null, null, null);
    }
}

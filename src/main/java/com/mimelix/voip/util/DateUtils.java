/*
 * Parses with the US locale, so month and day names are read in English on any device, and formats
 * with the default locale.
 */
package com.mimelix.voip.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    public static Date parse(String text, String pattern) throws ParseException {
        // A new SimpleDateFormat on every call, as its instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /**
     * The date alone, in the default locale's medium style.
     */
    public static String format(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }
}

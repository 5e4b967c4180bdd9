/*
 * Looks up country names through Locale; the context is taken but not kept.
 */
package com.mimelix.voip.util;

import android.content.Context;

import java.util.Locale;

/**
 * Country names by ISO code, in the device's language.
 */
public final class CountryNames {
    public CountryNames(Context context) {
    }

    /**
     * "DE" gives "Germany"; an unknown code comes back as given.
     */
    public String getName(String countryCode) {
        // A Locale with an empty language and the code as its region; an empty display name falls
        // back to the code.
        String name = new Locale("", countryCode).getDisplayCountry();
        return StringUtils.isEmpty(name) ? countryCode : name;
    }
}

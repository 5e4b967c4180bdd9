package com.mimelix.voip.features.did;

import java.util.TreeMap;

import com.voipswitch.util.Log;

/**
 * Task processing list of countries
 *
 */
final class CountryListRunnable implements Runnable
{
    /**
     * Countries list provider
     */
    final DidActivityCallbacks callbacks;

    /**
     * List of countries
     */
    final TreeMap countries;

    /**
     * Default CTor
     * @param parent Countries list provider
     * @param countryList List of countries
     */
    CountryListRunnable(DidActivityCallbacks parent, TreeMap countryList)
    {
        this.callbacks = parent;
        countries = countryList;
    }

    @Override
    public void run()
    {
        // joinOffers casts each value to DidOffer[], so the map must hold offer arrays keyed by
        // country.
        Log.info("Country list: \n" + DidOffer.joinOffers(countries));
        // The same map feeds both the country spinner and the offers, countries first.
        callbacks.activity.setCountries(countries);
        callbacks.activity.setOffers(countries);
    }


}

package com.mimelix.voip.features.did;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import com.voipswitch.util.Log;

import org.json.JSONObject;

/**
 * Class presenting single DID offer
 *
 */
public final class DidOffer
{
    /**
     * Offer ID
     */
    public int id;

    /**
     * Offer country code
     */
    public String countryCode = "";

    /**
     * Offer country name
     */
    public String country = "";

    /**
     * Payment period in days
     */
    public int periodDays;

    /**
     * Payment period in months
     */
    public int months;

    /**
     * DID price
     */
    public double price;

    /**
     * DID setup fee
     */
    public double setupFee;

    /**
     * Offer ID JSON key name
     */
    public static String keyId = "id";

    /**
     * Offer Country code JSON key name
     */
    public static String keyCountryCode = "cc";

    /**
     * Offer Country name JSON key name
     */
    public static String keyCountry = "co";

    /**
     * Offer periodDays JSON key name
     */
    private String keyPeriodDays = "pd";

    /**
     * Offer months JSON key name
     */
    private String keyMonths = "pn";

    /**
     * Offer price JSON key name
     */
    private String keyPrice = "pc";

    /**
     * Offer setupFee JSON key name
     */
    private String keySetupFee = "sc";

    /**
     * Default Ctor
     * @param obj Offer descriptor
     */
    public DidOffer(JSONObject obj)
    {
        // All seven values are read before any field is assigned, so a failed parse leaves every
        // field at its default: id 0, empty strings, zero periods and prices.
        try
        {
            int idV = obj.getInt(keyId);
            String ccV = obj.getString(keyCountryCode);
            String coV = obj.getString(keyCountry);
            int pdV = obj.getInt(keyPeriodDays);
            int pnV = obj.getInt(keyMonths);
            double pcV = obj.getDouble(keyPrice);
            double scV = obj.getDouble(keySetupFee);

            id = idV;
            countryCode = ccV;
            country = coV;
            periodDays = pdV;
            months = pnV;
            price = pcV;
            setupFee = scV;
        }
        catch (Exception e)
        {
            // Only a fixed message is logged; the exception and the offending key are not
            // recorded.
            Log.error("Error parsing DidOffer Json");
        }
    }

    @Override
    public String toString()
    {
        // Fields are written in declaration order, separated by spaces and ending with a newline.
        String result = id + " " +
                        countryCode + " " +
                        country + " " +
                        periodDays + " " +
                        months + " " +
                        price + " " +
                        setupFee + "\n";
        return result;
    }

    /**
     * Joins all offers for logging purposes
     * @param offers  Map of offers
     * @return String representation of all offers
     */
    public static String joinOffers(TreeMap offers)
    {
        // An empty map yields "".
        String result = "";
        Collection list = offers.values();
        Iterator it = list.iterator();
        while(it.hasNext())
        {
            // Every map value must be a DidOffer array, or this cast throws.
            DidOffer[] subList = (DidOffer[])it.next();
            for(int i = 0; i < subList.length; i++)
            {
                // Each offer is followed by an extra newline, so entries in the log are separated
                // by a blank line.
                result += subList[i].toString() + "\n";
            }

        }
        return result;
    }
}

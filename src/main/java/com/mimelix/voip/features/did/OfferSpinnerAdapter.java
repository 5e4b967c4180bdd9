/*
 * Spinner adapter listing the payment-period offers of one country, taken from the shared offer
 * map. Until selectCountry finds a key, offers is null and the spinner shows no rows. It overrides
 * both row builders because the base bindRow would cast a DidOffer item to String. Each row reads
 * "months month/$price".
 */
package com.mimelix.voip.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimelix.voip.R;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.settings.AppSettings;

import java.util.TreeMap;

/**
 * Adapter displaying DID offers
 *
 */
public final class OfferSpinnerAdapter extends FlagSpinnerAdapter
{
    /**
     * Currently selected country
     */
    private String countryCode =  "-1";

    /**
     * List of offers for loaded country
     */
    private DidOffer[] offers;

    /**
     * Default ctor
     * @param ctx Context that holds the Adapter
     * @param offersByCountry Map of available offers by country
     */
    public OfferSpinnerAdapter(Context ctx, TreeMap offersByCountry)
    {
        // The base constructor copies the map into offersByCountry, which selectCountry looks up.
        super(ctx, offersByCountry);
    }

    /**
     * Instance of application settings
     */
    private AppSettings settings = VippieApplication.getInstance().getSettings();

    /**
     * Selects the country and loads its list of available offers
     * @param country Country whose offers should be presented
     */
    public final void selectCountry(String country)
    {
        countryCode = country;
        // A key absent from the map sets offers to null, emptying the list rather than keeping the
        // previous country's offers.
        offers = (DidOffer[])offersByCountry.get(countryCode);
    }

    @Override
    public final Object getItem(int position)
    {
        // Throws if offers is null or position is out of range; callers must stay below
        // getCount().
        return offers[position];
    }

    @Override
    public final int getCount()
    {
        return offers == null ? 0 : offers.length;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Calls this class's getClosedView, not the base one.
        return getClosedView(position, convertView);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {			
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.did_spiner_droped, null);				
        }
        String text = "";
        DidOffer offer = (DidOffer)getItem(position);
        if(offer != null)
        {
            // Example: months 3 and price 4.5 give "3 month/$4.5"; the price is printed as a raw
            // double.
            text = offer.months + " month/" + '$' + offer.price;
        }
        TextView textView = ((TextView)convertView.findViewById(R.id.did_spiner_text));
        textView.setText(text);		

        return convertView;
    }

    @Override
    protected final View getClosedView(int position, View convertView)
    {
        if (convertView == null)
        {			
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.did_spiner_closed, null);				
        }
        String text = "";
        DidOffer offer = (DidOffer)getItem(position);
        if(offer != null)
        {
            // Same text as the drop-down row, shown in the closed layout.
            text = offer.months + " month/" + '$' + offer.price;
        }
        TextView textView = ((TextView)convertView.findViewById(R.id.did_spiner_text));
        textView.setText(text);		

        return convertView;
    }

}

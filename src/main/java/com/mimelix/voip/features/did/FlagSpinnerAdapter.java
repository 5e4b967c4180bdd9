/*
 * Spinner adapter listing the keys of an offer map as country codes, each row showing a localized
 * country name and a flag bitmap from the app assets. The constructor copies the map and snapshots
 * its sorted keys into an array, so later changes to the caller's map are not seen. Closed and
 * drop-down rows use different layouts but share bindRow. Data set observers are ignored, so a
 * spinner only picks up new data when the adapter is set again.
 */
package com.mimelix.voip.features.did;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.voipswitch.util.Log;
import com.mimelix.voip.R;
import com.mimelix.voip.util.CountryNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

/**
 * Country list adapter (country flag & name)
 *
 */
public class FlagSpinnerAdapter implements SpinnerAdapter
{
    protected String[] countries;

    protected Context context;
    /**
     * Map of available offers for each country
     */
    protected TreeMap offersByCountry = new TreeMap();

    /**
     * Default Ctor
     * @param ctx Context on which the adapter is working
     * @param offers Offers for each country
     */
    public FlagSpinnerAdapter(Context ctx, TreeMap offers)
    {
        // putAll copies the mappings only, so the offer arrays stay shared with the caller.
        offersByCountry.putAll(offers);
        // TreeMap keys come out in ascending order, e.g. keys DE, PL, US give positions 0, 1, 2.
        countries = new String[offersByCountry.size()];
        offersByCountry.keySet().toArray(countries);
        context = ctx;
    }

    /**
     * @return Map of available offers
     */
    public final TreeMap getOffersByCountry()
    {
        return offersByCountry;
    }

    @Override
    public int getCount()
    {
        return countries == null ? 0 : countries.length;
    }

    @Override
    public Object getItem(int position)
    {
        // No bounds check: a position outside 0..getCount()-1 throws.
        return countries[position];
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, matching hasStableIds() returning false.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getClosedView(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.did_spiner_droped, null);
        }
        bindRow(position, convertView);
        return convertView;
    }

    protected View getClosedView(int position, View convertView)
    {
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.did_spiner_closed, null);
        }
        bindRow(position, convertView);
        return convertView;
    }

    private void bindRow(int position, View convertView)
    {
        // A new CountryNames is built for each bound row.
        CountryNames countryNames = new CountryNames(context);

        String text = "";
        // Assumes getItem returns a String, which is why a subclass with other item types must
        // override both view methods.
        String cc = (String) getItem(position);

        // A null code leaves the text empty and the flag view untouched.
        if (cc != null)
        {
            text = countryNames.getName(cc);
            ImageView imageView = ((ImageView) convertView.findViewById(R.id.flag));
            imageView.setVisibility(View.VISIBLE);
            boolean imageLoaded = false;
            if (cc != null)
            {
                try
                {
                    // Codes are lowercased for the asset name, so PL loads flags/pl.png.
                    cc = cc.toLowerCase();
                    imageView.setImageBitmap(loadFlag(String.format("flags/%s.png", cc)));
                    imageLoaded = true;
                }
                catch (Throwable e)
                {
                    // Any failure, including a missing asset, is only logged, and the row falls
                    // back to no image.
                    Log.debug(String.format("RegistrationActivity error loading flag for prefix:%s e:%s", cc, e));
                }
            }
            if (!imageLoaded)
            {
                // Clears any bitmap left on a recycled row.
                imageView.setImageBitmap(null);
            }
        }

        ((TextView) convertView.findViewById(R.id.did_spiner_text)).setText(text);
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        //not used
    }
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        //not used
    }

    /**
     * Opens the asset and decodes it; decodeStream returns null for undecodable data, which then
     * shows an empty image.
     */
    private Bitmap loadFlag(String imageFileName) throws IOException
    {
        final AssetManager manager = context.getAssets();
        InputStream is = null;
        try
        {
            is = manager.open(imageFileName);
            return BitmapFactory.decodeStream(is);
        }
        finally
        {
            try
            {
                // If open threw, is is null and this close throws a NullPointerException that the
                // catch swallows, so the open failure propagates.
                is.close();
            }
            catch (Exception ea)
            {

            }
        }
    }

}

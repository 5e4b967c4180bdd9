/*
 * Reacts to a country pick by resetting the order state, then feeding that country's offers into
 * the area list and the period spinner.
 */
package com.mimelix.voip.features.did;

import android.view.View;
import android.widget.AdapterView;

/**
 * Event Handler for Country selection
 *
 */
final class CountrySelectedListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Parent Activity
     */
    final DidActivity activity;

    /**
     * Default Ctor
     * @param existingActivity Parent Activity
     */
    CountrySelectedListener(DidActivity existingActivity)
    {
        activity = existingActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        activity.setOrderState(1);
        String cc = (String)activity.countryAdapter.getItem(position);
        // The adapter's map is keyed by the same strings it lists, so cc finds the country's offer
        // array; an absent key gives null and nothing more happens.
        DidOffer[] offers = ((DidOffer[])activity.countryAdapter.getOffersByCountry().get(cc));
        if(offers != null)
        {
            // Only the first offer is used here; an empty array would throw.
            activity.loadAreas(offers[0]);
            activity.periodAdapter.selectCountry(offers[0].country);
            activity.periodSpinner.setAdapter(activity.periodAdapter);
            activity.periodSpinner.setSelection(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
        // NOP
    }
}

package com.mimelix.voip.features.did;

import android.view.View;
import android.widget.AdapterView;

/**
 * Event Handler for DID Offer selection
 *
 */
final class OfferSelectedListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Parent Activity
     */
    final DidActivity activity;

    /**
     * Default Ctor
     * @param existingActivity Parent Activity
     */
    OfferSelectedListener(DidActivity existingActivity)
    {
        activity = existingActivity;
    }

            
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        activity.periodAdapter.getItem(position);
        // An offer pick moves the order state to 2; a later country pick drops it back to 1.
        activity.setOrderState(2);
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
        // NOP
    }
}

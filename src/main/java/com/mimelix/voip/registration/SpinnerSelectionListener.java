/*
 * Keeps activity.countrySpinnerPosition in step with the country spinner. A selection stores its
 * position, and losing the selection resets the value to 0, the first entry, so it stays a valid
 * index.
 */
package com.mimelix.voip.registration;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	final RegistrationActivity activity;
	
	SpinnerSelectionListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) 
    {
        activity.countrySpinnerPosition = position;
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) 
    {
        activity.countrySpinnerPosition = 0;       
    }
}

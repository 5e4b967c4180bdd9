/*
 * View click handler that calls RegistrationActivity.skipRegistration for the stored activity,
 * whichever view was clicked.
 */
package com.mimelix.voip.registration;

import android.view.View;

final class SkipClickListener implements View.OnClickListener
{
	final RegistrationActivity activity;
	
	SkipClickListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onClick(final View v) 
    {
        RegistrationActivity.skipRegistration(activity);
    }
}

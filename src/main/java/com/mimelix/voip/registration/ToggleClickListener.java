/*
 * Switches screens on click: when activity.toggleActive is false it shows the retry screen,
 * otherwise it returns to phone entry. The flag is only read here, never changed.
 */
package com.mimelix.voip.registration;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
	final RegistrationActivity activity;
	
	ToggleClickListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onClick(final View v) 
    {
        if (!activity.toggleActive) 
            activity.showRetryScreen();
        else
            RegistrationActivity.showPhoneEntry(activity);
    }
}

/*
 * Handles the submit button for both steps. It clears earlier errors and the phone field's focus.
 * Then it submits the code when the activity reports the verification step, or otherwise requests
 * a code.
 */
package com.mimelix.voip.registration;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
	final RegistrationActivity activity;
	
	SubmitClickListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onClick(final View v)
    {
        RegistrationActivity.resetErrors(activity);
        activity.phoneNumberInput.clearFocus();
        if (RegistrationActivity.isVerificationStep(activity)) // we are at the second step
        {
            RegistrationActivity.submitVerificationCode(activity);
        }
        else
        {
            activity.requestVerificationCode();
        }
    }
}

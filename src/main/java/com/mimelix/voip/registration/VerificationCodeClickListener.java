/*
 * Checks the typed verification code with CredentialValidator.isValidPin. A valid code switches
 * the screen to state 9 and starts a RegistrationStepTwoThread with the activity's current number
 * and country code, so the request runs off the click thread. An invalid code only shows a long
 * toast.
 */
package com.mimelix.voip.registration;

import android.view.View;
import android.widget.Toast;

import com.mimelix.voip.R;

final class VerificationCodeClickListener implements View.OnClickListener
{

  final RegistrationActivity activity;
	
	VerificationCodeClickListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		String verificationCode = activity.activationCodeInput.getText().toString();
		if (CredentialValidator.isValidPin(verificationCode))
		{
			activity.screenState.showState(9);
			// Deregistration is true only when the activity was started with the
			// action_update_phone_number action.
			boolean isDeregistration = "action_update_phone_number".equals(activity.getIntent().getAction());
			RegistrationStepTwoThread thread = new RegistrationStepTwoThread(activity.registrationHandler, activity.getPhoneNumber(), activity.getCountryCode(), verificationCode, isDeregistration);
			thread.start();
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.registration_invalid_verification_code), Toast.LENGTH_LONG).show();
		}
	}
}

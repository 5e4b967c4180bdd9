/*
 * Dialog button handler that passes the phone number, country code, activation code and action
 * captured at construction straight to RegistrationActivity.resendCode. The click neither cancels
 * nor dismisses the dialog here, and the button that was pressed is not checked.
 */
package com.mimelix.voip.registration;

import android.content.DialogInterface;

final class ResendCodeDialogListener implements DialogInterface.OnClickListener
{
	final RegistrationActivity activity;
	final String phoneNumber;
	final String countryCode;
	final String activationCode;
	final String action;
	
	ResendCodeDialogListener(final RegistrationActivity activity, final String phoneNumber, final String countryCode, final String activationCode, final String action)
	{
		this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.activationCode = activationCode;
        this.action = action;
        
	}
	
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
    	RegistrationActivity.resendCode(activity, phoneNumber, countryCode, activationCode, action);
    }
}

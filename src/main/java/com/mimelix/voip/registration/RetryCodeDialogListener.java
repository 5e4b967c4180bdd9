/*
 * Dialog button handler that behaves like ResendCodeDialogListener: it hands the phone number,
 * country code, activation code and action captured at construction to
 * RegistrationActivity.resendCode. It leaves the dialog open and ignores which button was pressed.
 */
package com.mimelix.voip.registration;

import android.content.DialogInterface;

final class RetryCodeDialogListener implements DialogInterface.OnClickListener 
{
    
  final RegistrationActivity activity;
  final String phoneNumber;
	final String countryCode;
	final String activationCode;
	final String action;

	
	RetryCodeDialogListener(final RegistrationActivity activity, final String phoneNumber, final String countryCode, final String activationCode, final String action)
	{
		this.activity = activity;
		this.phoneNumber = phoneNumber;
    this.countryCode = countryCode;
    this.activationCode = activationCode;
    this.action = action;

	}
	
  @Override
  public final void onClick(final DialogInterface dialog, final int button) 
  {    
    RegistrationActivity.resendCode(activity, phoneNumber, countryCode, activationCode, action);
  }
}

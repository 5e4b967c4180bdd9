package com.mimelix.voip.registration;

import android.content.DialogInterface;

/**
 * Same action as ResendCodeDialogListener: the four strings go to resendCode in order, and the
 * dialog is not closed here.
 */
final class RetryCodeDialogListener implements DialogInterface.OnClickListener 
{
    
  final RegistrationActivity activity;
  final String one;
	final String two;
	final String three;
	final String four;

	
	RetryCodeDialogListener(final RegistrationActivity activity, final String one, final String two, final String three, final String four)
	{
		this.activity = activity;
		this.one = one;
    this.two = two;
    this.three = three;
    this.four = four;

	}
	
  @Override
  public final void onClick(final DialogInterface dialog, final int button) 
  {    
    RegistrationActivity.resendCode(activity, one, two, three, four);
  }
}

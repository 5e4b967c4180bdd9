package com.mimelix.voip.registration;

import android.content.DialogInterface;

/**
 * The four strings go to resendCode in the order given; this handler does not close the dialog
 * itself.
 */
final class ResendCodeDialogListener implements DialogInterface.OnClickListener
{
	final RegistrationActivity activity;
	final String one;
	final String two;
	final String three;
	final String four;
	
	ResendCodeDialogListener(final RegistrationActivity activity, final String one, final String two, final String three, final String four)
	{
		this.activity = activity;
        this.one = one;
        this.two = two;
        this.three = three;
        this.four = four;
        
	}
	
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
    	RegistrationActivity.resendCode(activity, one, two, three, four);
    }
}

/*
 * Dialog button handler whose click cancels the dialog; cancelling also dismisses it and fires any
 * cancel listener attached to it.
 */
package com.mimelix.voip.registration;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final RegistrationActivity activity;
	
	DismissDialogListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
	 @Override
	 public final void onClick(final DialogInterface dialog, final int which) 
		 {
		     dialog.cancel();

		 }

}

/*
 * Dialog button handler whose click cancels the dialog, which also dismisses it and notifies any
 * cancel listener set on it.
 */
package com.mimelix.voip.registration;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener
{
	final RegistrationActivity activity;
	CancelDialogListener2(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
  @Override
  public final void onClick(final DialogInterface dialog, final int button) 
  {    
    dialog.cancel();    
  }
}

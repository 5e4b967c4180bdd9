/*
 * View click handler that calls RegistrationActivity.resendVerificationCode for the stored
 * activity; the clicked view itself is ignored.
 */
package com.mimelix.voip.registration;

import android.view.View;

final class ResendClickListener implements View.OnClickListener 
{
  final RegistrationActivity activity;

	ResendClickListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
  
  @Override
  public final void onClick(final View v)
  {
	    
		RegistrationActivity.resendVerificationCode(activity);
  }
}

/*
 * Dialog button handler that restarts registration with the marker "-2". It reads the number and
 * country code from the activity at click time, not at construction. Deregistration is flagged
 * only when the activity's intent action is action_update_phone_number. The dialog is dismissed
 * after the call returns.
 */
package com.mimelix.voip.registration;

import android.content.DialogInterface;

final class ResendNegativeDialogListener implements DialogInterface.OnClickListener
{
    final RegistrationActivity activity;
    
    ResendNegativeDialogListener(final RegistrationActivity activity)
    {
    	this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        boolean isDeregistration = "action_update_phone_number".equals(activity.getIntent().getAction());
        activity.registrationHandler.startRegistration(activity.getPhoneNumber(), activity.getCountryCode(), "-2", isDeregistration);
        dialog.dismiss();
    }
}

package com.mimelix.voip.registration;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts registration with the number and country code captured when
 * the dialog was built.
 */
final class RegistrationNumberConfirmListener implements DialogInterface.OnClickListener
{
    final RegistrationActivity activity;
    final String number;
    final String countryCode;

    RegistrationNumberConfirmListener(final RegistrationActivity activity, final String number, final String countryCode)
    {
    	this.activity = activity;
        this.number = number;
        this.countryCode = countryCode;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.cancel();
        // The update-phone-number action marks this run as a deregistration.
        final boolean isDeregistration = "action_update_phone_number".equals(activity.getIntent().getAction());
        activity.registrationHandler.startRegistration(number, countryCode, "-1", isDeregistration);
    }
}

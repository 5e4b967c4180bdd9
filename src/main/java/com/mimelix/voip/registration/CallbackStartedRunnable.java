/*
 * Posted for onSmsPending: shows a long toast with the callback-started text, using the activity's
 * stored context, then switches the screen tracker to state 7.
 */
package com.mimelix.voip.registration;

import android.widget.Toast;

import com.mimelix.voip.R;

final class CallbackStartedRunnable implements Runnable
{
	final RegistrationCallbackHandler owner;
	CallbackStartedRunnable(final RegistrationCallbackHandler owner)
	{
		this.owner = owner;
	}
	
    @Override
    public final void run()
    {
        Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_callback_started), Toast.LENGTH_LONG).show();
        owner.activity.screenState.showState(7);
    }
};

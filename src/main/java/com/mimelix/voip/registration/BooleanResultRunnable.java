/*
 * Runs on the activity's handler for onSmsStateChecked: a true result switches the screen tracker
 * to state 2, and false shows the retry screen.
 */
package com.mimelix.voip.registration;

final class BooleanResultRunnable implements Runnable
{
	final RegistrationCallbackHandler owner;
	final Boolean result;

    BooleanResultRunnable(final RegistrationCallbackHandler owner, final Boolean result)
    {
    	this.owner = owner;
    	this.result = result;
    }

    @Override
    public final void run()
    {
        if (result)
            owner.activity.screenState.showState(2);
        else 
            owner.activity.showRetryScreen();
    }
};

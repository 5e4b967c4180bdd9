/*
 * Posted for onCodeSent: on the activity's handler it switches the screen state tracker to state
 * 2.
 */
package com.mimelix.voip.registration;

final class SetStateRunnable implements Runnable
{
	final RegistrationCallbackHandler owner;
	SetStateRunnable(final RegistrationCallbackHandler owner)
	{
		this.owner = owner;
	}
	
    @Override
    public final void run() 
    {
        owner.activity.screenState.showState(2);
    }
}

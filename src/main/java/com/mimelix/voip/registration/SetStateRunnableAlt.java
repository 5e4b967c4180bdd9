package com.mimelix.voip.registration;

/**
 * Posted for onActivationResponse; sets state 2, as SetStateRunnable does.
 */
final class SetStateRunnableAlt implements Runnable
{
	final RegistrationCallbackHandler owner;
	SetStateRunnableAlt(final RegistrationCallbackHandler owner)
	{
		this.owner = owner;
	}
	
    @Override
    public final void run()
    {
        owner.activity.screenState.showState(2);
    }
};

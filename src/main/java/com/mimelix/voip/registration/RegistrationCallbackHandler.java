package com.mimelix.voip.registration;

/**
 * Each callback is posted to mainHandler, so the activity's UI work runs on that handler's thread
 * whichever thread reports the result.
 */
final class RegistrationCallbackHandler implements RegistrationListener
{
	final RegistrationActivity activity;

	RegistrationCallbackHandler(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onActivated(final String country, final String number, final String operator, final String network)
    {
        // The four arguments keep their order through ForwardCodeRunnable.
        activity.mainHandler.post(new ForwardCodeRunnable(this, country, number, operator, network));
    }

    @Override
    public final void onCredentialsReceived(final String country, final String number, final String operator, final String network)
    {
        activity.mainHandler.post(new ForwardErrorRunnable(this, country, number, operator, network));
    }

    @Override
    public final void onAccountExists()
    {
        activity.mainHandler.post(new RegistrationSucceededRunnable(this));
    }

    @Override
    public final void onStatus403() 
    {
        activity.mainHandler.post(new RegistrationFailedRunnable(this));
    }
    
    @Override
    public final void onStatus412()
    {
    	activity.mainHandler.post(new InvalidNumberRunnable(this));
    }
    
    @Override
    public final void onStatus405()
    {
    	activity.mainHandler.post(new InvalidCodeRunnable(this));
    }
    
    @Override
    public final void onConnectionError()
    {
    	activity.mainHandler.post(new ConnectionErrorRunnable(this));
    }

    @Override
    public final void onSmsStateChecked(final Boolean success)
    {
        activity.mainHandler.post(new BooleanResultRunnable(this, success));
    }
    
    @Override
    public final void onCredentialsMissing()
    {
    	activity.mainHandler.post(new ServerErrorRunnable(this));
    }
    
    @Override
    public final void onAccountBlocked()
    {
    	activity.mainHandler.post(new NumberBlockedRunnable(this));
    }

    @Override
    public final void onTooManyAttempts()
    {
    	activity.mainHandler.post(new TooManyAttemptsRunnable(this));
    }
    
    /**
     * onStatus441 and onActivationResponse post different runnables, but both set tracker state 2.
     */
    @Override
    public final void onStatus441()
    {
    	activity.mainHandler.post(new SetStateRunnable(this));
    }
    
    /**
     * This one is not posted: it touches the activity directly, on whichever thread calls it.
     */
    @Override
    public final void onAccountExistsResumed()
    {
        RegistrationActivity.clearVerificationCode(activity);
        RegistrationActivity.showPhoneEntry(activity);
    }
    
    @Override
    public final void onSmsPending()
    {
    	activity.mainHandler.post(new CallbackStartedRunnable(this));  
    }

    @Override
    public final void onActivationResponse()
    {
    	activity.mainHandler.post(new SetStateRunnableAlt(this));
    }

    @Override
    public final void onSmsSendFailed()
    {
    	activity.mainHandler.post(new CallbackFailedRunnable(this));
    }

    @Override
    public final void onStatus436()
    {
        activity.mainHandler.post(new CodeExpiredRunnable(this));
    }

    @Override
    public final void onFeedbackSent(final boolean success)
    {
        activity.mainHandler.post(new ToastResultRunnable(this, success));
    }
}

/*
 * Adapts RegistrationListener callbacks to the activity. Every callback except
 * onAccountExistsResumed wraps its arguments and this handler in a small Runnable and posts it to
 * activity.mainHandler, so the screen change happens on that handler's thread instead of on the
 * thread that reported the result. The runnables reach the activity through their owner's activity
 * field, the only state held here.
 */
package com.mimelix.voip.registration;

final class RegistrationCallbackHandler implements RegistrationListener
{
	final RegistrationActivity activity;

	RegistrationCallbackHandler(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onActivated(final String login, final String password, final String countryCode, final String phoneNumber)
    {
        // The four values travel unchanged to RegistrationActivity.forwardCode once the runnable
        // runs.
        activity.mainHandler.post(new ForwardCodeRunnable(this, login, password, countryCode, phoneNumber));
    }

    @Override
    public final void onCredentialsReceived(final String login, final String password, final String countryCode, final String phoneNumber)
    {
        // The posted runnable calls RegistrationActivity.forwardError with the same four values,
        // unchanged.
        activity.mainHandler.post(new ForwardErrorRunnable(this, login, password, countryCode, phoneNumber));
    }

    @Override
    public final void onAccountExists()
    {
        activity.mainHandler.post(new RegistrationSucceededRunnable(this));
    }

    @Override
    public final void onRegistrationFailed() 
    {
        activity.mainHandler.post(new RegistrationFailedRunnable(this));
    }
    
    @Override
    public final void onInvalidNumber()
    {
    	activity.mainHandler.post(new InvalidNumberRunnable(this));
    }
    
    @Override
    public final void onInvalidCode()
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
        // The boxed result is passed through as is; true leads to screen state 2 and false to the
        // retry screen.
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
     * onCodeSent and onActivationResponse post different runnables, but both set tracker state 2.
     */
    @Override
    public final void onCodeSent()
    {
    	activity.mainHandler.post(new SetStateRunnable(this));
    }
    
    @Override
    public final void onAccountExistsResumed()
    {
        // Unlike the other callbacks, this one does not post: both calls run directly on the
        // calling thread, and the code is cleared before the phone entry is shown.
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
    public final void onCodeExpired()
    {
        activity.mainHandler.post(new CodeExpiredRunnable(this));
    }

    @Override
    public final void onFeedbackSent(final boolean success)
    {
        // The flag only picks the success or the error toast text.
        activity.mainHandler.post(new ToastResultRunnable(this, success));
    }
}

/*
 * Posted for onCredentialsReceived: carries the login, password, country code and phone number
 * onto the activity's handler and passes them unchanged to RegistrationActivity.forwardError with
 * the owner's activity, as captured at construction.
 */
package com.mimelix.voip.registration;

final class ForwardErrorRunnable implements Runnable
{
	final RegistrationCallbackHandler owner;
	final String login;
	final String password;
	final String countryCode;
	final String phoneNumber;
	ForwardErrorRunnable(final RegistrationCallbackHandler owner, final String login, final String password, final String countryCode, final String phoneNumber)
	{
		this.owner = owner;
		this.login = login; 
		this.password = password; 
		this.countryCode = countryCode; 
		this.phoneNumber = phoneNumber; 
	}
	 @Override
	 public final void run() 
	 {
         RegistrationActivity.forwardError(owner.activity, login, password, countryCode, phoneNumber);
	 }
}

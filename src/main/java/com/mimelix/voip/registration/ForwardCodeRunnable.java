/*
 * Posted for onActivated: carries the login, password, country code and phone number onto the
 * activity's handler and passes them unchanged to RegistrationActivity.forwardCode with the
 * owner's activity, as captured at construction.
 */
package com.mimelix.voip.registration;

final class ForwardCodeRunnable implements Runnable 
{
	final RegistrationCallbackHandler owner;
	final String login;
	final String password;
	final String countryCode;
	final String phoneNumber;
	ForwardCodeRunnable(final RegistrationCallbackHandler owner, final String login, final String password, final String countryCode, final String phoneNumber)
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
         RegistrationActivity.forwardCode(owner.activity, login, password, countryCode, phoneNumber );
	 }
}

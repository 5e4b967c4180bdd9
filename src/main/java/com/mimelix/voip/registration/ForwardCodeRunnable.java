package com.mimelix.voip.registration;

/**
 * Carries the four strings to mainHandler's thread and passes them to forwardCode in the order
 * received.
 */
final class ForwardCodeRunnable implements Runnable 
{
	final RegistrationCallbackHandler owner;
	final  String first;
	final String second;
	final String third;
	final String fourth;
	ForwardCodeRunnable(final RegistrationCallbackHandler owner, final String one, final String two, final String three, final String four)
	{
		this.owner = owner;
		this.first = one; 
		this.second = two; 
		this.third = three; 
		this.fourth = four; 
	}
	 @Override
	 public final void run() 
	 {
         RegistrationActivity.forwardCode(owner.activity, first, second, third, fourth );
	 }
}

package com.mimelix.voip.registration;

/**
 * Error counterpart of ForwardCodeRunnable; the four strings go to forwardError in the order
 * received.
 */
final class ForwardErrorRunnable implements Runnable
{
	final RegistrationCallbackHandler owner;
	final  String first;
	final String second;
	final String third;
	final String fourth;
	ForwardErrorRunnable(final RegistrationCallbackHandler owner, final String one, final String two, final String three, final String four)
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
         RegistrationActivity.forwardError(owner.activity, first, second, third, fourth);
	 }
}

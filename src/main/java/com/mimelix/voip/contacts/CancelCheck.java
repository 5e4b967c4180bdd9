package com.mimelix.voip.contacts;

/**
 * Used to indicate if the recipient of a UI result is cancelled
 */
public interface CancelCheck {
	
	/**
	 * True when the result should no longer be delivered to its recipient.
	 */
	public boolean isCancelled();

}

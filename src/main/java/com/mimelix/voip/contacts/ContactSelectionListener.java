/*
 * Receives the contact list item the user picked.
 */
package com.mimelix.voip.contacts;

public interface ContactSelectionListener
{
	void onContactSelected(ContactListItem item);
}

/*
 * Tests one contact list item; ContactsAdapter.forEachMatching stops at the first item this
 * accepts.
 */
package com.mimelix.voip.contacts;

public interface ContactFilter {
	public abstract boolean accepts(ContactListItem item);
}

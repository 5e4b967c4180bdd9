/*
 * Holds the loaded contacts array, two lookup maps and a loaded flag; ContactsRepository fills
 * these fields.
 */
package com.mimelix.voip.contacts;

import java.util.Map;

public final class ContactsCache {
	public Map contactsById;
	public Map contactsByKey;
	public com.voipswitch.contacts.ContactInfo[] contacts;
	public boolean loaded;

	protected ContactsCache() {}
}

/*
 * Listens for changes under the repository's content URI, then drops the repository's contact
 * cache and notifies its listeners. The cache is rebuilt only on the next getContacts call.
 */
package com.mimelix.voip.contacts;

import android.database.ContentObserver;

import com.voipswitch.util.Log;

final class ContactsContentObserver extends ContentObserver {
	final ContactsRepository repository;
	
	public ContactsContentObserver(ContactsRepository repository) {
		// A null Handler is passed to ContentObserver.
		super(null);
		this.repository = repository;		
	}
	
	@Override
	public final void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		Log.info("ContactsContentObserver.onChange()");
		this.repository.invalidate();
		this.repository.notifyListeners();
	}

}

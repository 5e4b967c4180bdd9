/*
 * Serves contacts from a lazily built cache that merges the platform contacts with SIP addresses
 * stored in a local database table. A subclass fills the cache and resolves ids and keys;
 * loadCache then overlays the sip_login or sip_number of each stored row onto the cached contact
 * with the same id. A content observer calls invalidate on any change, so the next getContacts
 * builds the cache again. getInstance makes one shared instance and picks the subclass by SDK
 * level.
 */
package com.mimelix.voip.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactInfo;
import com.voipswitch.contacts.ContactsChangeListener;
import com.voipswitch.contacts.ContactsProvider;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.util.PhotoOptions;
import com.mimelix.voip.util.StringUtils;
import com.mimelix.voip.util.SystemInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ContactsRepository implements ContactsProvider
{
	
	/**
	 * Set only by getInstance, under a lock on the class.
	 */
	private static ContactsRepository instance = null;
	
	/**
	 * Columns read by index: 0 is the key, 1 the SIP login, 2 the SIP number, as updateContact
	 * expects.
	 */
	private static final String [] projection = { "key", "sip_login", "sip_number" };

	protected ContentResolver resolver;
	private ContactsCache cache = new ContactsCache();
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private ContactsContentObserver observer;
	private SQLiteDatabase database;

	protected ContactsRepository() {
		// Setup runs only while no shared instance exists; getInstance assigns the instance only
		// after the constructor returns, so the instance it creates is always set up.
		if (instance == null) {
			this.resolver = VippieApplication.getAppContentResolver ();
			this.observer = new ContactsContentObserver(this);
			this.resolver.registerContentObserver( getContentUri(), true, this.observer );
			
			// Local database holding the SIP data of contacts
			this.database = com.mimelix.voip.AppDatabase.getDatabase();
			
			invalidate();
		}
	}

	public static ContactsRepository getInstance()
	{
		synchronized(ContactsRepository.class) {
			if (instance == null) {
				// SDK level ECLAIR or higher gets ModernContactsRepository; lower levels get
				// LegacyContactsRepository.
				if (SystemInfo.getSdkVersion() >= Build.VERSION_CODES.ECLAIR)
				{
					instance = new ModernContactsRepository();
				}
				else
				{
					instance = new LegacyContactsRepository();
				}
			}
		}

		return instance;
	}

	@Override
	public final void addListener(ContactsChangeListener listener)
	{
		listeners.add( listener );
	}

	@Override
	public final void removeListener(ContactsChangeListener listener)
	{
		listeners.remove(listener);
	}
	
	@Override
	public final Intent getEditIntent(ContactInfo contact)
	{
		Uri contactUri = ContentUris.withAppendedId( getContentUri(), contact.getId() );
		return  new Intent("android.intent.action.EDIT", contactUri);
	}

	@Override
	public final Intent getInsertIntent()
	{
		return new Intent("android.intent.action.INSERT", getContentUri());
	}

    @Override
    public final Intent getPickIntent()
    {
        return new Intent("android.intent.action.PICK",  getContentUri());
    }
	
	@Override
	public final ContactInfo getOwnerContact()
	{
		// loadOnDemand true lets the owner come from the cache when it is loaded.
		return getContact(getOwnerId(), true);
	}

	/**
	 * Builds the contacts cache. Does not flush previous cache! Invoke {@link #invalidate()} to flush the previous cache.
	 */
	private synchronized void loadCache() {
		// Does nothing while the cache is loaded, so a rebuild happens only after invalidate.
		if (!this.cache.loaded) {
			Log.info("ContactsRepository: Caching contacts...");
			long t = System.currentTimeMillis();

			fillCache(this.cache);

			// Each stored row is matched to a cached contact, first by key through contactsByKey
			// and then through getIdByKey.
			Cursor cursor = this.database.query(true, "contacts", projection, null, null, null, null, null, null);
			String key;
			long id;
			while (cursor.moveToNext())
			{
				key = cursor.getString(0);
				id = -1L;

				if (this.cache.contactsByKey != null) {
					ContactInfo contact = (ContactInfo)this.cache.contactsByKey
						.get(key);
					if (contact != null) {
						id = contact.getId();
					}

				}

				if (id < 0L) {
					// The subclass resolves the key when the cache has no contact for it; a
					// negative result means the contact no longer exists.
					id = getIdByKey(key);
				}

				// If no cached contact has this id, updateContact gets null, and the row is left
				// alone as long as the id is not negative.
				updateContact(cursor, key, id,
					(ContactInfo)this.cache.contactsById
					.get(Long.valueOf(id)));
			}

			cursor.close();

			this.cache.loaded = true;
			Log.info("ContactsRepository: Caching contacts took: " + (System
				.currentTimeMillis() - t) + "ms");
		}
	}

	/**
	 * Clean cached contact list.
	 */
	public final synchronized void invalidate() {
		// Only resets the fields; a new cache is built later, on the next loadCache.
		this.cache.loaded = false;
		this.cache.contactsById = null;
		this.cache.contactsByKey = null;
		this.cache.contacts = new ContactInfo[0];
	}

	@Override
	public final ContactInfo[] getContacts() {
		loadCache();
		return this.cache.contacts;
	}

	@Override
	public final ContactInfo getContact(long id, boolean loadOnDemand)
	{
		ContactInfo contact;
		// The cache is used only when it is loaded and loadOnDemand is true; otherwise the contact
		// is always loaded afresh from the subclass.
		if (loadOnDemand && this.cache.loaded) {
			contact = (ContactInfo)this.cache.contactsById.get(Long
				.valueOf(id));
		}
		else
		{
			contact = null;
		}
		String key;
		// Negative ids and ids without a key give null.
		if ((contact == null) && (id >= 0L)) {
			key = getKeyById(id);

			if (key != null)
			{
				contact = loadContact(id, null);

				Cursor cursor = this.database.query(true, "contacts", projection, "key LIKE ?", new String[] { key }, null, null, null, null);

				if (cursor.moveToFirst()) {
					// When a stored SIP row exists for the key, its address is set on the freshly
					// loaded contact.
					updateContact(cursor, key, id < 0L ? getIdByKey(key) : id, contact);
				}
				cursor.close();
			}

		}

		return contact;
	}

	@Override
	public final ContactInfo findContactBySip(String sipCallee, boolean loadOnDemand)
	{
		String key = null;
		// Passed to Contact.initSipAddress; it stays 1 only when the local table has no match and
		// lookupKeyBySip returns without throwing, whatever its result.
		int initialDisplayName = 1;
		// Matches the callee against the login, the number, or the number with a leading plus; for
		// example, "4812345" also finds a stored "+4812345".
		Cursor cursor = this.database.query(true, "contacts", new String [] { "key" }, "sip_login LIKE ? OR sip_number LIKE ? OR sip_number LIKE ?", new String[] { sipCallee, sipCallee, "+" + sipCallee }, null, null, null, null);
		if (cursor.moveToFirst()) {
			key = cursor.getString(0);
		}
		cursor.close();

		if (key == null) {
			try {
				key = lookupKeyBySip(sipCallee);
			}
			catch (Exception e)
			{
				Log.debug(e);
				initialDisplayName = -1;
			}

		}
		else
		{
			initialDisplayName = -1;
		}

		// When no contact is found for the key, or no key is found at all, a new Contact is
		// returned, never null.
		Contact contact = key != null ? (Contact)getContact(getIdByKey(key), loadOnDemand) : null;
		if (contact == null) {
			contact = new Contact();
			if (!StringUtils.isEmpty(sipCallee)) {
				Contact.initSipAddress(contact, sipCallee, initialDisplayName);
			}
		}

		return contact;
	}

	/**
	 * With a valid id, sets the contact's SIP URI from the row; with a negative id, deletes the
	 * local rows for that key.
	 */
	private ContactInfo updateContact(Cursor cursor, String key, long id, ContactInfo contact) {
		if (id >= 0L) {
			if (contact != null) {
				String sipLogin = cursor.getString(1);
				String sipNumber = cursor.getString(2);
				boolean sipNumberIsEmpty = (sipNumber == null) || (sipNumber.length() == 0);
				// The number wins when it is non-empty; for example, login "alice" with an empty
				// number parses "alice".
				contact.setSipUri(SipUri.parse(sipNumberIsEmpty ? sipLogin : sipNumber));
			}
		}
		else {
			this.database.delete("contacts", "key LIKE ?", new String[] { key });
		}

		return contact;
	}

	protected void notifyListeners()
	{
		// CopyOnWriteArraySet iterates over a snapshot, so listeners may add or remove themselves
		// during notification.
		Iterator it = this.listeners.iterator();

		while (it.hasNext()) {
			ContactsChangeListener listener = (ContactsChangeListener)it.next();
			listener.onContactsChanged();
		}
	}

	@Override
	public abstract Bitmap getPhoto(ContactInfo contact, PhotoOptions options);

	protected abstract ContactInfo loadContact(long id, ContactInfo contact);

	protected abstract long getIdByKey(String key);

	protected abstract String getKeyById(long id);

	protected abstract void fillCache(ContactsCache cache);

	protected abstract String lookupKeyBySip(String sip);

	public abstract long getOwnerId();

	protected abstract Uri getContentUri();
	
}

/*
 * Serves contacts to the app from an in-memory cache that a subclass fills through loadCache.
 * getInstance creates one AndroidContactsRepository, and its construction registers a
 * ContactsObserver. A change to the contacts URI then invalidates the cache and notifies each
 * ContactListener. The next read through ensureCached reloads everything. Number lookups go
 * through the subclass's lookup key and id mapping before reaching the cache, and fall back to
 * placeholder contacts.
 */
package com.pellavik.voip.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.contacts.Phone;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ContactsRepository implements ContactManager {
	private static final String[] projection = new String[] { "key", "sip_login", "sip_number" };
	private static ContactsRepository instance;

	protected ContentResolver resolver;
	private ContactsObserver observer;
	private ContactsCache cache;
	private CopyOnWriteArraySet listeners;
	private SQLiteDatabase database;

	public static ContactsRepository getInstance() {
		synchronized (ContactsRepository.class) {
			if (instance == null)
				instance = new AndroidContactsRepository();
		}
		return instance;
	}
	
	protected ContactsRepository() {
		cache = new ContactsCache();
		listeners = new CopyOnWriteArraySet();
		initialize();
	}

	public void addListener(ContactListener l) {
		listeners.add(l);
	}

	public void removeListener(ContactListener l) {
		listeners.remove(l);
	}

	/**
	 * Does its work only while no instance has been stored yet, which holds during the constructor
	 * run from getInstance; later calls do nothing.
	 */
	public void initialize() {
		if (instance == null) {
			resolver = VippieApplication.getResolver();
			observer = new ContactsObserver(this, null);
			resolver.registerContentObserver(getContactsUri(), true, observer);
			database = DatabaseHelper.getDatabase();
			invalidateCache();
		}
	}

	public Intent getContactIntent(Contact c) {
		Uri uri = ContentUris.withAppendedId(getContactsUri(), c.getContactId());
		return new Intent("android.intent.action.EDIT", uri);
	}

	public Intent getPickIntent() {
		return new Intent("android.intent.action.INSERT", getContactsUri());
	}

	/**
	 * Synchronized with invalidateCache so a reload and a reset cannot interleave; loaded is set
	 * only after loadCache returns.
	 */
	public synchronized void ensureCached() {
		if (!cache.loaded) {
			Logger.info("ContactsRepository: Caching contacts...");
			long t1 = System.currentTimeMillis();
			loadCache(cache);
			cache.loaded = true;
			Logger.info("ContactsRepository: Caching contacts took: " + (System.currentTimeMillis() - t1) + "ms");
		}
	}

	/**
	 * Replaces the collections with new empty ones rather than clearing them, so arrays already
	 * returned by getAllContacts are left as they were.
	 */
	public synchronized void invalidateCache() {
		cache.loaded = false;
		cache.byId = new HashMap();
		cache.contacts = new Contact[0];
	}

	public Contact[] getAllContacts() {
		ensureCached();
		return cache.contacts;
	}

	public Contact[] getFavorites() {
		Contact[] all = getAllContacts();
		ArrayList favorites = new ArrayList();
		for (int i = 0; i < all.length; i++) {
			if (all[i].isFavorite())
				favorites.add(all[i]);
		}
		return (Contact[]) favorites.toArray(new Contact[favorites.size()]);
	}

	public Contact findContactById(long id) {
		ensureCached();
		// The long id is boxed to Long, so loadCache must key byId with Long values for lookups to
		// hit.
		return (Contact) cache.byId.get(id);
	}

	/**
	 * Never returns null: an unknown number yields a new Contact holding that number as its only
	 * phone, or no phone at all if the number is blank.
	 */
	public Contact findContactByNumber(String number) {
		String key = lookupKeyForNumber(number);
		Contact c = null;
		if (key != null)
			c = findContactById(lookupContactId(key));
		
		if(c == null) {
			c = new Contact();
			if(!StringUtils.isBlank(number))
				c.addPhone(new Phone("0", number, number));
		}
		return c;
	}

	public ArrayList searchContacts(String pattern) {
		Contact c = null;
		ArrayList contacts = new ArrayList();

		// The pattern is URI-encoded into the phone lookup filter URI. Each lookup key found
		// becomes one result, either a cached contact or a placeholder carrying the pattern as its
		// phone. A null cursor gives an empty list.
		Uri table = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(pattern));

		String[] projection = { ContactsContract.PhoneLookup.LOOKUP_KEY };

		Cursor cursor = resolver.query(table, projection, null, null, null);

		ArrayList keys = new ArrayList(); 

		if (cursor != null) {    
			while (cursor.moveToNext()) {
				keys.add(cursor.getString(0));
			}
			cursor.close();
		}
		
		for(Iterator i = keys.iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			c = null;
			
			if (key != null) {
				c = findContactById(lookupContactId(key));
			}

			if(c == null) {
				c = new Contact();
				if(!StringUtils.isBlank(pattern))
					c.addPhone(new Phone("0", pattern, pattern));
			}

			if(c != null) {
				contacts.add(c);
			}
		}

		return contacts;        
	}

	/**
	 * Iterating the copy-on-write set walks a snapshot, so listeners may add or remove themselves
	 * during notification.
	 */
	protected void notifyListeners() {
		for (ContactListener l : (CopyOnWriteArraySet<ContactListener>) listeners)
			l.onContactChanged();
	}
	
	/**
	 * Must fill the contacts array and byId of the given cache; ensureCached marks the cache
	 * loaded afterwards.
	 */
	protected abstract void loadCache(ContactsCache contactscache);
	

	protected abstract long lookupContactId(String key);	
	
	/**
	 * A null return means no contact matches, and callers then build a placeholder contact
	 * instead.
	 */
	protected abstract String lookupKeyForNumber(String number);

	/**
	 * Used both to register the change observer and as the base URI of the edit and insert
	 * intents.
	 */
	protected abstract Uri getContactsUri();
	

}

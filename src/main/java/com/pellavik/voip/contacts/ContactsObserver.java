/*
 * Watches the repository's contacts URI. Each change empties the repository cache and notifies its
 * listeners, so contacts are reloaded only on the next cached read.
 */
package com.pellavik.voip.contacts;

import android.database.ContentObserver;
import android.os.Handler;

import com.jalvatra.util.Logger;

class ContactsObserver extends ContentObserver {
	
	final ContactsRepository repository;

	public ContactsObserver(ContactsRepository repository, Handler handler) {
		super(handler);
		this.repository = repository;
	}

	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Logger.info("ContactsContentObserver.onChange()");

		repository.invalidateCache();
		repository.notifyListeners();
	}
}

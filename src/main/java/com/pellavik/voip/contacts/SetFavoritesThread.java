/*
 * Sets the starred flag of many contacts in one batch on a background thread, with one update per
 * contact ID. The value arrives already as the string written to STARRED.
 */
package com.pellavik.voip.contacts;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

class SetFavoritesThread extends Thread {

	final AndroidContactsRepository repository;
	final List contactIds;
	final String starredValue;

	SetFavoritesThread(AndroidContactsRepository repository, List contactIds, String starredValue) {
		this.repository = repository;
		this.contactIds = contactIds;
		this.starredValue = starredValue;
	}

    public void run() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// contactIds must hold Long values. An empty list applies an empty batch, and IDs with no
		// contact update zero rows.
		for(Long l : (List<Long>)contactIds) {
			ops.add(ContentProviderOperation.newUpdate(ContactsContract.Contacts.CONTENT_URI)
					.withSelection(ContactsContract.Contacts._ID+"=?",
							new String[]{l.toString()})
					.withValue(ContactsContract.Contacts.STARRED, starredValue)
					.build());
		}
		
		// Errors are logged, not passed on to the caller.
		try {
			VippieApplication.getResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			Logger.debug(String.format("NewContactsReposiotry: changed favorites on %s for %s", 
					starredValue, contactIds));
		} catch (RemoteException e) {
			Logger.error(e);
		} catch (OperationApplicationException e) {
			Logger.error(e);
		}
    }
}

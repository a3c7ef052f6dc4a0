/*
 * Applies a list of buddy changes to the contacts provider on its own thread. Each ADD becomes an
 * IM row insert, with its blocked flag taken from ContactSyncManager.isBlocked for that number.
 * Each DEL deletes the contact's custom-protocol IM rows, and other actions are skipped. All
 * operations go to the provider in one applyBatch.
 */
package com.pellavik.voip.contacts;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.sync.ContactSyncManager;
import com.jalvatra.contacts.ContactChange;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

class AddBuddiesThread extends Thread {
	final AndroidContactsRepository repository;
	final List changes;

	AddBuddiesThread(AndroidContactsRepository repository, List changes) {
    	this.repository = repository;
		this.changes = changes;
	}

    public void run() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // changes must hold only ContactChange objects; an empty list still applies an empty
        // batch.
        for(ContactChange change : (List<ContactChange>)changes) {
            switch(change.action) {
            case ADD:
                ops.add(repository.buildInsertOperation(change.contact.getContactId(),
                        change.contact.getNumber(),
                        ContactSyncManager.isBlocked(change.contact.getNumber())));
                break;
            case DEL:
                ops.add(repository.buildDeleteOperation(change.contact.getContactId()));
                break;
            default:
                break;
            }
        }

        // Failures are only logged, so the changes are neither retried nor reported back to the
        // caller.
        try {
            VippieApplication.getResolver().applyBatch(ContactsContract.AUTHORITY, ops);

            Logger.debug("NewContactsReposiotry: Added buddies");
        } catch (RemoteException e) {
            Logger.error(e);
        } catch (OperationApplicationException e) {
            Logger.error(e);
        }
    }
}

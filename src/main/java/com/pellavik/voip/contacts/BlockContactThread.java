/*
 * Marks a buddy as blocked by rewriting the data of the contact's custom-protocol IM rows to the
 * given number plus ";blocked", the suffix that loadBlockedFlags looks for. The change runs as one
 * update in a single batch on its own thread.
 */
package com.pellavik.voip.contacts;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

import java.util.ArrayList;

class BlockContactThread extends Thread {
    final AndroidContactsRepository repository;
    final long contactId;
    final String number;

    BlockContactThread(AndroidContactsRepository repository, long contactId, String number) {
        this.repository = repository;
        this.contactId = contactId;
        this.number = number;
    }

    public void run() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // args follow the placeholder order: protocol, custom protocol, contact ID. Every matching
        // row gets the same data, so number "5551234" is stored as "5551234;blocked". With no
        // matching row nothing is written, and no buddy row is created.
        String where = String.format("%s=? AND %s=? AND %s=?",
                ContactsContract.CommonDataKinds.Im.PROTOCOL,
                ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
                ContactsContract.CommonDataKinds.Im.CONTACT_ID);
        String[] args = {Integer.toString(ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM),
                "Reliance",
                Long.toString(contactId)};

        operations.add(
                ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection(where, args)
                        .withValue(ContactsContract.CommonDataKinds.Im.DATA1, number + ";blocked")
                        .build()
        );

        // Errors are only logged; the caller is never told whether the block took effect.
        try {
            VippieApplication.getResolver().applyBatch(ContactsContract.AUTHORITY, operations);

            Logger.debug("NewContactsReposiotry: Block buddy with contactId:"+contactId);
        } catch (RemoteException e) {
            Logger.error(e);
        } catch (OperationApplicationException e) {
            Logger.error(e);
        }
    }
}

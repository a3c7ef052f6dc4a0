/*
 * Applies loader results on the looper of the thread that built the fragment's handler.
 * MESSAGE_UPDATE_CONTACTS replaces the adapter's rows with the list from ContactsLoaderThread;
 * MESSAGE_CONTACT_CHANGED starts another load.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.os.Handler;
import android.os.Message;

import com.pellavik.voip.contacts.ContactFilter;
import com.pellavik.voip.contacts.ContactRowItem;

import java.util.ArrayList;

class ContactsHandler extends Handler {
    final ContactsFragment fragment;
    static final int MESSAGE_UPDATE_CONTACTS = 1;
    static final int MESSAGE_CONTACT_CHANGED = 2;

    ContactsHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_UPDATE_CONTACTS:
                // Results for a fragment being removed, or arriving after onDestroyView has
                // cleared the adapter, are dropped.
                if (fragment.isRemoving()) return;

                ArrayList<ContactRowItem> contacts = (ArrayList<ContactRowItem>) msg.obj;
                String query = ContactFilter.encodeQuery(fragment.searchQuery, fragment.filterType);
                if (fragment.adapter != null) {
                    fragment.adapter.updateContacts(contacts, query);
                }

                break;
            case MESSAGE_CONTACT_CHANGED:
                fragment.reloadContacts();
                break;
        }
    }
}

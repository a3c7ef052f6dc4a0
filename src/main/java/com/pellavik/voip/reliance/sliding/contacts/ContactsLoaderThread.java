/*
 * Wraps every repository contact in a ContactRowItem that shares the fragment's ContactsCallbacks,
 * then hands the whole list to the fragment's handler as MESSAGE_UPDATE_CONTACTS.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.os.Message;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.contacts.ContactRowItem;
import com.jalvatra.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

class ContactsLoaderThread extends Thread {
    final ContactsFragment fragment;

    ContactsLoaderThread(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Contact[] contact = VippieApplication.getContactsRepository().getAllContacts();
        // Sized to the contact count; an empty repository still posts an empty list.
        List<ContactRowItem> list = new ArrayList<>(contact.length);

        for (int iLoop = 0; iLoop < contact.length; iLoop++) {
            list.add(new ContactRowItem(contact[iLoop], this.fragment.callbacks));
        }

        if (fragment.handler != null) {
            Message m = fragment.handler.obtainMessage(ContactsHandler.MESSAGE_UPDATE_CONTACTS, list);
            fragment.handler.sendMessage(m);
        }
    }
}

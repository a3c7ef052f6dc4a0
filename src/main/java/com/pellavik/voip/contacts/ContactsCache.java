/*
 * Shared holder for the repository's contact snapshot: a loaded flag, a map by id and the contact
 * array.
 */
package com.pellavik.voip.contacts;

import com.jalvatra.contacts.Contact;

import java.util.Map;

public class ContactsCache {
	public boolean loaded;
	public Map byId;
	public Contact contacts[];

	protected ContactsCache() {
		super();
	}

}

/*
 * Pairs a contact with whether it is being added or deleted.
 */
package com.jalvatra.contacts;

public class ContactChange {
	public Contact contact;
	public ContactAction action;

	public ContactChange(ContactAction action, Contact contact) {
		this.action = action;
		this.contact = contact;
	}
}

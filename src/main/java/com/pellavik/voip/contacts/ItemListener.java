/*
 * Receives taps on contact list items, either plain or with an action code.
 */
package com.pellavik.voip.contacts;

public interface ItemListener {

    public void onItemTapped(ContactListItem item);

    public void onItemTappedAt(ContactListItem item, int action);
}

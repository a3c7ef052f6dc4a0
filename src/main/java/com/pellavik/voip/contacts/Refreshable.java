/*
 * Callback told when a contact list has been refreshed with new data.
 */
package com.pellavik.voip.contacts;

public interface Refreshable {
	public void onDataRefreshed();
}

/*
 * Refreshes the ContactsAdapter each time its ContactFilter publishes new grouped results.
 */
package com.pellavik.voip.contacts;

import android.widget.Filter;

class ContactsFilterListener implements Filter.FilterListener {

	final ContactsAdapter adapter;
	
	ContactsFilterListener(ContactsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onFilterComplete(int count) {
		adapter.notifyDataSetChanged();
	}
}

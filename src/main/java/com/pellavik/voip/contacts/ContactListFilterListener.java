/*
 * Passes filter completion on to the list: it refreshes the ContactListAdapter, then tells its
 * Refreshable, if one was given, that new data is shown.
 */
package com.pellavik.voip.contacts;

import android.widget.Filter;

class ContactListFilterListener implements Filter.FilterListener {

	final ContactListAdapter adapter;
	
	ContactListFilterListener(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onFilterComplete(int count) {
		adapter.notifyDataSetChanged();
		if(adapter.refreshListener != null) adapter.refreshListener.onDataRefreshed();
	}

}

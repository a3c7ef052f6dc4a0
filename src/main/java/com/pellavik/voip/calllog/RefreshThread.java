/*
 * Background pass that resolves the contact for every entry in the adapter's current calls array,
 * so later getView calls find the tags already set.
 */
package com.pellavik.voip.calllog;

import com.jalvatra.history.HistoryEntry;

class RefreshThread extends Thread {

	final CallLogAdapter adapter;
	
	RefreshThread(CallLogAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void run() {
		HistoryEntry[] calls = adapter.calls;
		for(int i = 0; i < calls.length; i++) {
			adapter.ensureContact(calls[i]);			
		}
	}
}

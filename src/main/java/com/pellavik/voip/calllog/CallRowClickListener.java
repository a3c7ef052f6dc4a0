/*
 * Click handler for a call row's action button; it passes the history entry captured at bind time
 * to the adapter's onRowClicked.
 */
package com.pellavik.voip.calllog;

import android.view.View;

import com.jalvatra.history.HistoryEntry;

class CallRowClickListener implements View.OnClickListener {

	final CallLogAdapter adapter;
	final HistoryEntry call;
	
	CallRowClickListener(CallLogAdapter adapter, HistoryEntry call) {
		this.adapter = adapter;
		this.call = call;
	}
	
	@Override
	public void onClick(View v) {
		adapter.onRowClicked(call);
	}
}

/*
 * Call-log list adapter whose row-click callback opens the contact screen for the entry's number
 * through the owning fragment. List item taps, which dial, are handled separately.
 */
package com.pellavik.voip.reliance.callog;

import android.content.Context;

import com.pellavik.voip.calllog.CallLogAdapter;
import com.jalvatra.history.HistoryEntry;

class RecentCallsAdapter extends CallLogAdapter {
    final CallLogFragment owner;

    RecentCallsAdapter(CallLogFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onRowClicked(HistoryEntry call) {
        owner.openContact(call.getNumber());
    }
}

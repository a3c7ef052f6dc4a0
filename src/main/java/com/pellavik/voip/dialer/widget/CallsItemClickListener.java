/*
 * Turns a tap on a calls-list row into an onCallUpdated notification with the tapped call, its
 * position and the total call count.
 */
package com.pellavik.voip.dialer.widget;

import android.view.View;
import android.widget.AdapterView;

class CallsItemClickListener implements AdapterView.OnItemClickListener {

    final CallsList callsList;

    CallsItemClickListener(CallsList callsList) {
        this.callsList = callsList;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long itemId) {
        // The row position indexes the shared calls list directly, so rows must stay in the same
        // order as that list.
        CallEntry entry = (CallEntry) this.callsList.calls.get(position);
        if (this.callsList.listener != null) {
            this.callsList.listener.onCallUpdated(entry.call, position, this.callsList.calls.size());
        }
    }
}

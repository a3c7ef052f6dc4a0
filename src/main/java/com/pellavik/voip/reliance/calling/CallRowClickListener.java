/*
 * Drops the call bound to a call list row when that row is tapped. The call is fixed when the row
 * is built.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.jalvatra.sip.ISipCall;

class CallRowClickListener implements View.OnClickListener {
    final CallListAdapter adapter;
    final ISipCall call;

    CallRowClickListener(CallListAdapter adapter, ISipCall call) {
        this.adapter = adapter;
        this.call = call;
    }

    @Override
    public void onClick(View v) {
        adapter.dropCall(call);
    }
}

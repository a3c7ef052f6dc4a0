/*
 * Adapter for the calls list that also keeps a back-reference to the owning CallsList.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;

import java.util.List;

class CallsAdapter extends CallListAdapter {

    final CallsList callsList;

    CallsAdapter(CallsList callsList, Context context, List list) {
        super(context, list);
        this.callsList = callsList;
    }
}

/*
 * Sends the tapped canned reject message to the caller, then hangs up.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class RejectMessageItemClickListener implements AdapterView.OnItemClickListener {
    final IncomingCallFragment fragment;
    final ArrayAdapter<String> adapter;

    RejectMessageItemClickListener(IncomingCallFragment fragment, ArrayAdapter<String> adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = adapter.getItem(position);
        // The message is sent before the hang-up, and the active call's remote URI is its
        // recipient.
        fragment.sendMessage(item);
        fragment.hangUpCall();
    }
}

/*
 * Returns from the conference participant list to the call list when the header row is tapped.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

class ConferenceHeaderClickListener implements View.OnClickListener {
    final ConferenceListAdapter adapter;

    ConferenceHeaderClickListener(ConferenceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.showConferenceList(false);
    }
}

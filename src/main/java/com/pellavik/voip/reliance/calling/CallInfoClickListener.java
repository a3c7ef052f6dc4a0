/*
 * Handles the info button on the conference row by switching the shared list to the conference
 * participant view.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

class CallInfoClickListener implements View.OnClickListener {
    final CallListAdapter adapter;

    CallInfoClickListener(CallListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.showConferenceList(true);
    }
}

/*
 * Splits a participant out of the conference when its private button is tapped, looking the call
 * up from the stored row position at click time.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

class ConferenceSeparateClickListener implements View.OnClickListener {
    final ConferenceListAdapter adapter;
    final int position;

    ConferenceSeparateClickListener(ConferenceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.separateCall(adapter.getCallAt(position));
    }
}

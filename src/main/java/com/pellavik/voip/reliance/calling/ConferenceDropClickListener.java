/*
 * Ends a conference participant's call when its end button is tapped, looking the call up by row
 * position at click time.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

class ConferenceDropClickListener implements View.OnClickListener {
    final ConferenceListAdapter adapter;
    final int position;

    ConferenceDropClickListener(ConferenceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dropCall(adapter.getCallAt(position));
    }
}

package com.pellavik.voip.reliance.calling;

import android.view.View;

class ConferenceHoldClickListener implements View.OnClickListener {
    final ConferenceListAdapter adapter;
    final int position;

    ConferenceHoldClickListener(ConferenceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.separateCall(adapter.getCallAt(position));
    }
}

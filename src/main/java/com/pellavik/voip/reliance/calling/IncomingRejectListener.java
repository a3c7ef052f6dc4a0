/*
 * Rejects the incoming call by logging an analytics event and hanging up the active call through
 * the fragment.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;

class IncomingRejectListener implements View.OnClickListener {
    final IncomingCallFragment fragment;

    IncomingRejectListener(IncomingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Incoming Call", "Accept;Reject;;;;;;;;;");
        fragment.hangUpCall();
    }
}

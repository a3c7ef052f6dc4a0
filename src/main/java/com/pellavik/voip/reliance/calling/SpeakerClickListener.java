/*
 * Click handler for the speaker toggle. It logs an analytics event and inverts the loudspeaker
 * state read from the call activity's audio control.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.CallAudioControl;

class SpeakerClickListener implements View.OnClickListener {
    final InSingleCallFragment fragment;

    SpeakerClickListener(InSingleCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("In Call", "In Call;Speaker;;;;;;;;;");
        CallAudioControl control = fragment.getCallActivity().getAudioControl();
        control.setSpeakerOn(!control.isSpeakerOn());
    }
}

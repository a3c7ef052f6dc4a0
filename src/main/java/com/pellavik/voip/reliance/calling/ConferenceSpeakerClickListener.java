/*
 * Toggles the speakerphone on the call activity's audio control from the conference screen, and
 * logs an analytics event first.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.CallAudioControl;

class ConferenceSpeakerClickListener implements View.OnClickListener {
    final InConferenceListFragment inConferenceListFragment;

    ConferenceSpeakerClickListener(InConferenceListFragment inConferenceListFragment) {
        this.inConferenceListFragment = inConferenceListFragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Conference Call", "Action;Speaker;;;;;;;;;");
        CallAudioControl audio = this.inConferenceListFragment.getCallActivity().getAudioControl();
        // Flips whatever speaker state the audio control reports at that moment.
        audio.setSpeakerOn(!audio.isSpeakerOn());
    }
}

/*
 * Flips the speakerphone on the call activity's audio control each time the speaker button is
 * tapped, reading the current state to choose the new one.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.jalvatra.sip.CallAudioControl;

final class SpeakerToggleListener implements View.OnClickListener {

    final InVideoCallFragment videoFragment;

    SpeakerToggleListener(final InVideoCallFragment fragment) {
        videoFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final CallAudioControl controlManager = videoFragment.getCallActivity()
                .getAudioControl();
        controlManager.setSpeakerOn(!controlManager.isSpeakerOn());
    }
}

/*
 * Toggles video on the fragment's active call through the call manager, the same toggle
 * CallActivity uses to accept a video offer; a SipCallManagerException is only logged.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

final class SwitchToAudioListener implements View.OnClickListener {
    final InVideoCallFragment videoFragment;
    
    SwitchToAudioListener(final InVideoCallFragment fragment) {
        videoFragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            videoFragment.getCallActivity().getCallManager().toggleVideo(videoFragment.getActiveCall());
        } catch (SipCallManagerException e) {
            Logger.error(e);
        }
    }
}

/*
 * Closes the video screen: hangs up the active call if there is one, logs a
 * SipCallManagerException instead of stopping, and always calls finishWithWarning so a pending
 * warning goes on to the next screen.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

final class EndVideoCallListener implements View.OnClickListener {
    final InVideoCallFragment videoFragment;
    
    EndVideoCallListener(final InVideoCallFragment fragment) {
        videoFragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        if (videoFragment.getActiveCall() != null) {
            try {
                videoFragment.getCallActivity().getCallManager().hangUp(videoFragment.getActiveCall());
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
        
        videoFragment.getCallActivity().finishWithWarning();
    }
}

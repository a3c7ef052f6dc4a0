/*
 * Flips hold on the video screen's active call, choosing the new state from isHeld. It hides the
 * video view while the call is held and shows it again on resume; nothing happens without an
 * active call.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

final class HoldToggleListener implements View.OnClickListener {

    final InVideoCallFragment videoFragment;

    HoldToggleListener(final InVideoCallFragment fragment) {
        videoFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (videoFragment.getActiveCall() != null) {
            try {
                final boolean toHold = !videoFragment.getActiveCall().isHeld();
                videoFragment.getCallActivity().getCallManager()
                        .setHold(videoFragment.getActiveCall(), toHold);
                // Skipped when setHold throws, so the visibility changes only after setHold
                // returns.
                videoFragment.videoContent.setVisibility(toHold ? View.INVISIBLE
                        : View.VISIBLE);
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
    }
}

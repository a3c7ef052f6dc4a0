/*
 * Click handler for the video button. It asks the call manager to toggle video on the active call
 * and logs any exception instead of letting it escape the click.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.jalvatra.util.Logger;

class VideoToggleListener implements View.OnClickListener {
    final InSingleCallFragment fragment;

    VideoToggleListener(InSingleCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.getCallActivity().getCallManager().toggleVideo(fragment.getActiveCall());
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}

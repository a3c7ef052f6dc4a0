/*
 * Switches the camera of the video fragment's video view each time the flip-camera control is
 * tapped.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

final class FlipCameraListener implements View.OnClickListener {
    final InVideoCallFragment videoFragment;
    
    FlipCameraListener(final InVideoCallFragment fragment){
        videoFragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        videoFragment.videoContent.switchCamera();
    }
}

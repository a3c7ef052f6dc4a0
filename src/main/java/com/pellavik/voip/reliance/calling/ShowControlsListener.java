/*
 * On any click, shows the video call controls again and restarts their hide delay through the
 * fragment.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

final class ShowControlsListener implements View.OnClickListener {
    final InVideoCallFragment videoFragment;
    
    ShowControlsListener(final InVideoCallFragment fragment) {
        videoFragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        videoFragment.showControlsBriefly();
    }
}

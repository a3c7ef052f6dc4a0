/*
 * Toggles mute on the call activity's audio control when the mute view is tapped. It then styles
 * the view from the state it reads back: orange text and the pressed icon when muted, black text
 * and the normal icon when not.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.jalvatra.sip.CallAudioControl;

final class MuteToggleListener implements View.OnClickListener {

    final InVideoCallFragment videoFragment;
    
    /**
     * Kept apart from the clicked view and cast to TextView for styling, so it must be a TextView.
     */
    final View muteButton;

    MuteToggleListener(final InVideoCallFragment fragment, final View muteButton) {
        videoFragment = fragment;
        this.muteButton = muteButton;
    }

    @Override
    public void onClick(final View v) {
        final CallAudioControl controlManager = videoFragment.getCallActivity()
                .getAudioControl();
        controlManager.setMuted(!controlManager.isMuted());
        
        if(controlManager.isMuted()){
        	((TextView)muteButton).setTextColor(videoFragment.getResources().getColor(R.color.orange));
        	((TextView)muteButton).setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_call_mute_press, 0,0 , 0);
        }else {
        	((TextView)muteButton).setTextColor(videoFragment.getResources().getColor(R.color.black));
        	((TextView)muteButton).setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_call_mute_icn, 0,0 , 0);
        }
    }
}

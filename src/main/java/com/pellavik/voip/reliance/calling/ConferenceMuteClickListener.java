/*
 * Toggles microphone mute on the call activity's audio control and restyles the given button to
 * match.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.jalvatra.sip.CallAudioControl;

class ConferenceMuteClickListener implements View.OnClickListener {
    final InConferenceListFragment inConferenceListFragment;
    final View buttonView;

    ConferenceMuteClickListener(InConferenceListFragment inConferenceListFragment, View buttonView) {
        this.inConferenceListFragment = inConferenceListFragment;
        this.buttonView = buttonView;
    }

    @Override
    public void onClick(View v) {
        CallAudioControl audio = this.inConferenceListFragment.getCallActivity().getAudioControl();
        // The state is read back after setting it, so the button shows what the audio control
        // reports, not the requested value.
        audio.setMuted(!audio.isMuted());
        // When muted, the button gets orange text and the pressed mute icon on the left; when
        // unmuted, black text and the plain icon. The early return keeps the unmuted styling from
        // overwriting the muted one.
        if (audio.isMuted()) {
            ((TextView) this.buttonView).setTextColor(this.inConferenceListFragment.getResources().getColor(R.color.orange));
            ((TextView) this.buttonView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_call_mute_press, 0, 0, 0);
            return;
        }
        ((TextView) this.buttonView).setTextColor(this.inConferenceListFragment.getResources().getColor(R.color.black));
        ((TextView) this.buttonView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_call_mute_icn, 0, 0, 0);
    }
}

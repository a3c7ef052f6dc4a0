/*
 * Toggles microphone mute on the single-call screen, logs an analytics event and restyles the
 * button to match.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.CallAudioControl;

class MuteClickListener implements View.OnClickListener {
    final InSingleCallFragment fragment;
    final View view;

    MuteClickListener(InSingleCallFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("In Call", "In Call;Mute;;;;;;;;;");
        CallAudioControl control = fragment.getCallActivity().getAudioControl();
        // The button follows the state read back after setting it: orange text with the pressed
        // icon when muted, black text with the plain icon otherwise.
        control.setMuted(!control.isMuted());
        if (control.isMuted()) {
            ((TextView) view).setTextColor(fragment.getResources().getColor(R.color.orange));
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_call_mute_press, 0, 0, 0);
        } else {
            ((TextView) view).setTextColor(fragment.getResources().getColor(R.color.black));
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.rel_call_mute_icn, 0, 0, 0);
        }
    }
}

/*
 * Answers the incoming call when the accept button is tapped, and does nothing if no active call
 * is set.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

class IncomingAcceptListener implements View.OnClickListener {
    final IncomingCallFragment fragment;

    IncomingAcceptListener(IncomingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActiveCall() != null) {
            try {
                Analytics.logEvent("Incoming Call", "Accept;Accept;;;;;;;;;");
                // The call is answered with video exactly when the incoming call is a video call.
                // A failure to answer is only logged.
                fragment.getCallActivity().getCallManager().answerCall(fragment.getActiveCall(), fragment.getActiveCall().isVideo());
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
    }
}

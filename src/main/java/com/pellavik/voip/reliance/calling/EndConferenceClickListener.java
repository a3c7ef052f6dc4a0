/*
 * Ends calls from the conference screen. When the active call is in a conference, every conference
 * call is hung up; otherwise only the active call is.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

import java.util.Iterator;

class EndConferenceClickListener implements View.OnClickListener {
    final InConferenceListFragment inConferenceListFragment;

    EndConferenceClickListener(InConferenceListFragment inConferenceListFragment) {
        this.inConferenceListFragment = inConferenceListFragment;
    }

    @Override
    public void onClick(View v) {
        // The catch sits outside the loop, so if one hangUp throws, the remaining conference calls
        // are skipped and the error is only logged.
        try {
            if (this.inConferenceListFragment.getActiveCall().isInConference()) {
                Iterator iterator = this.inConferenceListFragment.getCalls().iterator();
                while (iterator.hasNext()) {
                    ISipCall call = (ISipCall) iterator.next();
                    // Calls outside the conference keep running. One analytics event is logged for
                    // each call that is hung up.
                    if (call.isInConference()) {
                        Analytics.logEvent("Conference Call_Merge", "I button;End;;;;;;;;;");
                        this.inConferenceListFragment.callService.hangUp(call);
                    }
                }
                return;
            }
            this.inConferenceListFragment.callService.hangUp(this.inConferenceListFragment.getActiveCall());
        } catch (SipCallManagerException e) {
            Logger.error(e);
        }
    }
}

/*
 * Click handler for the hold toggle. It flips the hold state of the fragment's active call through
 * the call manager, and does nothing when no call is active.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

class HoldClickListener implements View.OnClickListener {
    final InSingleCallFragment fragment;

    HoldClickListener(InSingleCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActiveCall() != null) {
            Analytics.logEvent("In Call", "In Call;Hold;;;;;;;;;");
            try {
                // Passing the inverse of isHeld() makes each click alternate between hold and
                // resume; a failure is only logged.
                fragment.getCallActivity().getCallManager().setHold(fragment.getActiveCall(), !fragment.getActiveCall().isHeld());
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
    }
}

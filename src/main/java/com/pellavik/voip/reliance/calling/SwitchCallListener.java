/*
 * Click handler that moves a phone-number call onto call-through. It acts only when call-through
 * is enabled in the settings and a phone-number call is active, then hangs up that call and starts
 * a call-through to the same remote URI.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

class SwitchCallListener implements View.OnClickListener {
    final InSingleCallFragment fragment;

    SwitchCallListener(InSingleCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (VippieApplication.getSettings().isCallThroughEnabled() && fragment.getActiveCall() != null && fragment.getActiveCall().getRemoteUri().isPhoneNumber()) {
            Analytics.logEvent("In Call", "In Call;Switch Call;;;;;;;;;");
            // The URI is read before hang-up so it is still at hand for the redial afterwards.
            SipUri uri = fragment.getActiveCall().getRemoteUri();
            // Hang up the current call and redial the same number via callthrough
            try {
                fragment.getCallActivity().getCallManager().hangUp(fragment.getActiveCall());
                Logger.debug("dcba Started call through");
            } catch (SipCallManagerException e) {
                Logger.debug("Could not end call during callthrough", e);
            }
            // This runs even when hang-up threw, because that exception is only logged.
            fragment.getCallActivity().getCallManager().startCallThrough(fragment.getActivity().getBaseContext(), uri);
        }
    }
}

/*
 * Places a new call from the conference bridge screen to a fixed SIP URI through the shared call
 * manager.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

class ConferenceBridgeClickListener implements View.OnClickListener {
    final ConferenceBridgeActivity activity;

    ConferenceBridgeClickListener(ConferenceBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SipUri conferenceUri = new SipUri("1090", true);
        SipCallManager callService = VippieApplication.getSipManager().getCallManager();
        // A failure to place the call is only logged, and the screen shows no feedback.
        try {
            callService.makeCall(activity, conferenceUri, false);
        } catch (SipCallManagerException e) {
            Logger.error(e);
        }
    }
}

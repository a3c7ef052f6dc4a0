/*
 * Ends the single-call screen's active call through the call manager, logging any
 * SipCallManagerException. It then closes the screen through finishWithWarning, even if hanging up
 * failed or no call was active.
 */
package com.pellavik.voip.reliance.calling;

import android.view.View;

import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

final class HangUpListener implements View.OnClickListener {

    final InSingleCallFragment callFragment;

    HangUpListener(final InSingleCallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onClick(final View v) {

        if (callFragment.getActiveCall() != null) {
            try {
                callFragment
                        .getCallActivity()
                        .getCallManager()
                        .hangUp(callFragment.getActiveCall());
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
        callFragment.getCallActivity().finishWithWarning();
    }

}

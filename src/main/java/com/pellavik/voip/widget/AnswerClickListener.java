/*
 * Click handler that answers the owner's current call through the SIP call manager. With no
 * current call a click does nothing, and a call-manager failure is only logged.
 */
package com.pellavik.voip.widget;

import android.view.View;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.util.Logger;

class AnswerClickListener implements View.OnClickListener {
	final AvatarComponent owner;

	AnswerClickListener(AvatarComponent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentCall != null) {
			try {
				VippieApplication.getSipManager().getCallManager().answerCall(owner.currentCall, false);
			} catch (SipCallManagerException e) {
				Logger.error(e);
			}
		}
	}
}

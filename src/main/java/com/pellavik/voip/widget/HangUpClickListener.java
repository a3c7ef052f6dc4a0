/*
 * Passes a hang-up click on to the owner's listener. Without a listener the click does nothing.
 */
package com.pellavik.voip.widget;

import android.view.View;

class HangUpClickListener implements View.OnClickListener {
	final AvatarComponent owner;

	HangUpClickListener(AvatarComponent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.hangUpListener != null) {
			// The call is read at click time, so the listener gets whichever call the owner holds
			// then.
			owner.hangUpListener.onHangUp(owner.currentCall);
		}
	}
}

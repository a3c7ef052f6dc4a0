/*
 * Turns cellular call-state changes into presence on the shared PresenceManager. Idle sets
 * available, off-hook and ringing both set busy, and any other state is ignored.
 */
package com.pellavik.voip.service.xmpp.core.presence;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneStatePresenceListener extends PhoneStateListener {

	PresenceManager presenceManager;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				presenceManager.setAvailablePresence();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				presenceManager.setBusyPresence();
			default:
				break;
		}
	}
}

/*
 * Forwards a phone-state broadcast to the SIP calls manager's onPhoneStateChanged, skipping it
 * when the SIP manager returns no calls manager.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellavik.voip.VippieApplication;

public class SipCallsManager$PhoneStateChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SipCallsManager cm = ((SipCallsManager) ((SipManager) VippieApplication
				.getSipManager()).getCallsManager());
		if (cm != null) {
			cm.onPhoneStateChanged();
		}
	}
}

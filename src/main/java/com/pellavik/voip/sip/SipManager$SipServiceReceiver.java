/*
 * Forwards every SIP service broadcast to the static bindHandler as a message with what 0 and the
 * intent action as its object; SipManager.startSipService sets that handler, and broadcasts
 * arriving before then are logged and dropped.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Logger;

public class SipManager$SipServiceReceiver extends BroadcastReceiver {

	public static Handler bindHandler;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("SipManager service broadcast received: " + intent);
		if (bindHandler != null) {
			Message message = bindHandler.obtainMessage(0, intent.getAction());
			bindHandler.sendMessage(message);
		} else {
			Logger.warn("SipManager: no bind handler set");
		}
	}
}

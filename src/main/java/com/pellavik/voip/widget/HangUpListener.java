/*
 * Callback told which SIP call the user asked to hang up.
 */
package com.pellavik.voip.widget;

import com.jalvatra.sip.ISipCall;

public interface HangUpListener {
	public void onHangUp(ISipCall call);
}

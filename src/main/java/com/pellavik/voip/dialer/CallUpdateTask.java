/*
 * Carries one call-list snapshot to the UI handler and, unless the activity is already destroyed,
 * stores it in the activity and fires its update hooks.
 */
package com.pellavik.voip.dialer;

import com.jalvatra.sip.ISipCall;

import java.util.List;

/** specialized task for forwarding a new list of calls. */
class CallUpdateTask implements Runnable {

	final BaseCallingActivity activity;
	final List calls;
	final ISipCall call;
	
	CallUpdateTask(BaseCallingActivity activity, List calls, ISipCall call) {
		this.activity = activity;
		this.calls = calls;
		this.call = call;
	}

	@Override
	public void run() {
		if (!activity.isActivityDestroyed()) {
			activity.calls = calls;
			activity.currentCall = call;
			// Set by bindCallService, so only the first run after binding calls onCallsUpdated,
			// always before onCallsRefreshed.
			if (activity.pendingInitialCalls) {
				activity.pendingInitialCalls = false;
				activity.onCallsUpdated(calls, call);
			}
			activity.onCallsRefreshed(calls, call);
		}
	}
}

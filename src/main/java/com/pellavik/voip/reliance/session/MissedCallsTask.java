/*
 * Downloads missed calls and, on an OK reply, writes each one into the call history store and
 * increments a missed-calls counter. SessionManager starts it from register.
 */
package com.pellavik.voip.reliance.session;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.MissedCall;
import com.pellavik.voip.reliance.http.MissedCallsHttpAction;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.jalvatra.sip.SipUri;

import java.util.List;

class MissedCallsTask extends HttpRequestTask {

	final SessionManager manager;

	NotificationManagement stats = new NotificationManagement();

	MissedCallsTask(final SessionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public ApiRequest createRequest() {
		return new MissedCallsHttpAction();
	}

	@Override
	public void handleResult(final HttpResult result) {
		if (!ResultCode.OK.equals(result.getStatus())) {
			return;
		}

		// The payload is cast unchecked to a list of MissedCall. Each entry's from string is
		// parsed as a SIP URI and stored with its time, so an empty list adds no history and
		// leaves the counter unchanged.
		for (final MissedCall missed : (List<MissedCall>) result.getPayload()) {
			VippieApplication.getHistoryStore().addCall(SipUri.parse(missed.from), 2, 0, missed.time);
			this.stats.incrementCount(NotificationType.MISSED_CALLS);
		}
	}
}

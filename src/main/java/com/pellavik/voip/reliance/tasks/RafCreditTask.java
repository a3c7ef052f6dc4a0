/*
 * Builds a RAFCredit request from a user id and a referrer id. The protected response object is
 * given to the action, so subclasses can read the reply from it.
 */
package com.pellavik.voip.reliance.tasks;

import android.content.Context;

import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.RafCreditRequest;
import com.pellavik.voip.reliance.response.RafCreditResponse;

public abstract class RafCreditTask extends HttpRequestTask {

	private final String userId;
	private final String referrerId;

	protected RafCreditResponse response = new RafCreditResponse();

	public RafCreditTask(final String userId, final String referrerId, final Context ctx) {
		super(ctx);
		this.userId = userId;
		this.referrerId = referrerId;
	}

	@Override
	public ApiRequest createRequest() {
		// The action name is fixed; only the two ids differ between tasks.
		final ServiceHttpAction action = new ServiceHttpAction("RAFCredit", this.response);

		final RafCreditRequest request = new RafCreditRequest();
		request.setUserId(this.userId);
		request.setReferrerId(this.referrerId);

		action.setData(request);
		return action;
	}
}

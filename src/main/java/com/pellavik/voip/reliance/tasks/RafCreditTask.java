package com.pellavik.voip.reliance.tasks;

import android.content.Context;

import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.RafCreditRequest;
import com.pellavik.voip.reliance.response.RafCreditResponse;

public abstract class RafCreditTask extends HttpRequestTask {

	private final String referralCode;
	private final String inviteEmail;

	protected RafCreditResponse store = new RafCreditResponse();

	public RafCreditTask(final String referralCode, final String inviteEmail, final Context ctx) {
		super(ctx);
		this.referralCode = referralCode;
		this.inviteEmail = inviteEmail;
	}

	@Override
	public ApiRequest createRequest() {
		final ServiceHttpAction action = new ServiceHttpAction("RAFCredit", this.store);

		final RafCreditRequest request = new RafCreditRequest();
		request.setUserId(this.referralCode);
		request.setReferrerId(this.inviteEmail);

		action.setData(request);
		return action;
	}
}

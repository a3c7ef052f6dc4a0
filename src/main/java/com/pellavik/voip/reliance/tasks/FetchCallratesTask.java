/*
 * Builds a FetchCallrates request for a caller number and a dialled number. The public rates
 * object is the response object handed to the action and is open to callers.
 */
package com.pellavik.voip.reliance.tasks;

import android.content.Context;

import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.CallRatesRequest;
import com.pellavik.voip.reliance.response.CallRatesResponse;

public abstract class FetchCallratesTask extends HttpRequestTask {

	private final String fromNumber;
	private final String toNumber;

	public CallRatesResponse rates = new CallRatesResponse();

	public FetchCallratesTask(final String fromNumber, final String toNumber, final Context ctx) {
		super(ctx);
		this.fromNumber = fromNumber;
		this.toNumber = toNumber;
	}

	@Override
	public ApiRequest createRequest() {
		final ServiceHttpAction action = new ServiceHttpAction("FetchCallrates", this.rates);

		final CallRatesRequest request = new CallRatesRequest();
		// The caller number is sent as the user id and the destination as the requested number.
		request.setUserId(this.fromNumber);
		request.setNumber(this.toNumber);

		action.setData(request);
		return action;
	}
}

/*
 * Builds either an activation request or a callback request from an account id, PIN and origin
 * country. The protected response object is handed to the action, so subclasses read the reply
 * from it.
 */
package com.pellavik.voip.reliance.tasks;

import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.AuthRequest;
import com.pellavik.voip.reliance.response.AuthResponse;

public abstract class ActivationTask extends HttpRequestTask {

	private final String accountId;
	private final String pin;
	private final String originCountry;

	protected AuthResponse response = new AuthResponse();
	/**
	 * Stays false unless the six-argument constructor passes true.
	 */
	private boolean callback = false;

	public ActivationTask(final String accountId, final String pin, final String originCountry, final boolean showProgress, final FragmentActivity activity) {
		super(showProgress, activity);

		this.accountId = accountId;
		this.pin = pin;
		this.originCountry = originCountry;
	}

	public ActivationTask(final String accountId, final String pin, final String originCountry, final boolean showProgress, final FragmentActivity activity, final boolean callback) {
		super(showProgress, activity);

		this.accountId = accountId;
		this.pin = pin;
		this.originCountry = originCountry;
		this.callback = callback;
	}

	@Override
	public ApiRequest createRequest() {
		// The flag picks both the action name and the request mode. True sends "Callback" with the
		// callback method set; false sends "ACTIVATION" with activated set to true. The id, PIN
		// and country are set the same way in both cases.
		final ServiceHttpAction action = new ServiceHttpAction(callback ? "Callback" : "ACTIVATION", response);
		final AuthRequest request = new AuthRequest();

		if (callback) {
			request.setCallbackMethod();
		} else {
			request.setActivated(true);
		}
		request.setUserId(this.accountId);
		request.setPin(this.pin);
		request.setOriginCountry(this.originCountry);

		action.setData(request);

		return action;
	}
}

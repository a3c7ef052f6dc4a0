/*
 * Links DefaultBalance to an authentication request: when the request finishes, an OK status
 * passes the balance from the task's response to the provider.
 */
package com.pellavik.voip.features.balance;

import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.tasks.AuthenticationTask;

class BalanceRequestCallback extends AuthenticationTask {
	final DefaultBalance balance;

	BalanceRequestCallback(DefaultBalance balance) {
		super();
		this.balance = balance;
	}

	/**
	 * Called with the HTTP request result
	 */
	@Override
	public void handleResult(HttpResult result) {
		// The superclass handling runs before the status check, and a non-OK result leaves the
		// stored balance and listeners untouched.
		super.handleResult(result);

		if (ResultCode.OK.equals(result.getStatus())) {
			balance.notifyBalanceChanged(response.getBalance());
		}
	}
}

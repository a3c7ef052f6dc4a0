/*
 * Sends the HelloBroadcast service request. On an OK reply it saves the profile through
 * SessionManager, offers a version notice to the attached activity and passes the profile to the
 * shared settings listener. The same BroadcastResponse object is handed to the action in
 * createRequest and read back in handleResult.
 */
package com.pellavik.voip.reliance.session;

import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.HelloBroadcastRequest;
import com.pellavik.voip.reliance.response.BroadcastResponse;

class HelloTask extends HttpRequestTask {

	final SessionManager manager;

	BroadcastResponse profile = new BroadcastResponse();

	HelloTask(final SessionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public ApiRequest createRequest() {
		final HelloBroadcastRequest request = new HelloBroadcastRequest();
		final ServiceHttpAction action = new ServiceHttpAction("HelloBroadcast", this.profile);
		action.setData(request);
		return action;
	}

	@Override
	public void handleResult(final HttpResult result) {
		if (!ResultCode.OK.equals(result.getStatus())) {
			return;
		}

		this.manager.saveProfile(this.profile);
		if (this.manager.activity != null) {
			// The notice needs both strings to be non-empty; a minimum version with empty features
			// is ignored.
			if (!profile.getMinimumVersion().equals("") && !profile.getFeatures().equals("")) {
				this.manager.activity.onVersionAvailable(profile.getMinimumVersion(), profile.getFeatures());
			}
		}
		if (SessionManager.settingsListener != null) {
			SessionManager.settingsListener.onProfile(this.profile);
		}
	}

}

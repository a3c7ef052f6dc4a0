/*
 * HTTP task that uploads contacts and, when the result is OK, passes the response lines to the
 * manager's applyBuddies.
 */
package com.pellavik.voip.sync;

import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.ContactsUploadHttpAction;

class BuddySyncTask extends HttpRequestTask {
	final ContactSyncManager manager;

	BuddySyncTask(ContactSyncManager manager, FragmentActivity activity) {
		// The first argument to HttpRequestTask is true exactly when an activity is given.
		super(activity != null, activity);
		this.manager = manager;
	}

	@Override
	public ApiRequest createRequest() {
		return new ContactsUploadHttpAction();
	}

	@Override
	public void handleResult(HttpResult result) {
		// Any other status leaves the manager unchanged, and nothing here reports the failure.
		if (ResultCode.OK.equals(result.getStatus())) {
			manager.applyBuddies(result.getLines());
		}
	}
}

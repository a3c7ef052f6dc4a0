/*
 * HTTP task that fetches the call block list and, on success, stores its lines in BlockedContacts.
 * When asked to, it then starts a BuddySyncTask with the same manager and activity.
 */
package com.pellavik.voip.sync;

import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.blocking.BlockedContacts;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.CallBlockListHttpAction;

class BlockListTask extends HttpRequestTask {
	final ContactSyncManager manager;
	final boolean uploadContacts;
	final FragmentActivity activity;

	BlockListTask(ContactSyncManager manager, boolean uploadContacts, FragmentActivity activity) {
		// The first argument to HttpRequestTask is true exactly when an activity is given.
		super(activity != null, activity);
		this.manager = manager;
		this.uploadContacts = uploadContacts;
		this.activity = activity;
	}

	@Override
	public ApiRequest createRequest() {
		return new CallBlockListHttpAction();
	}

	@Override
	public void handleResult(HttpResult result) {
		if (ResultCode.OK.equals(result.getStatus())) {
			BlockedContacts.setBlockedIds(result.getLines());
		}
		// The contact upload starts even when the block-list request did not return OK, so a
		// failed block list does not stop the contact sync.
		if (uploadContacts) {
			new BuddySyncTask(manager, activity).execute();
		}
	}
}

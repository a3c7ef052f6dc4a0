/*
 * HTTP task that asks the server to block or unblock a number and then settles local state from
 * the answer. createRequest sends the number in its buddy-id form. On OK, handleResult records the
 * change in the contacts repository; on any other status it logs the failure and sets the
 * BlockedContacts flag back to the opposite of the request.
 */
package com.pellavik.voip.sync;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.blocking.BlockedContacts;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.CallBlockHttpAction;
import com.jalvatra.util.Logger;

class CallBlockTask extends HttpRequestTask {
	final long contactId;
	final String number;
	final boolean blocking;

	CallBlockTask(long contactId, String number, boolean blocking) {
		super();
		this.contactId = contactId;
		this.number = number;
		this.blocking = blocking;
	}

	@Override
	public ApiRequest createRequest() {
		return new CallBlockHttpAction(BlockedContacts.toBuddyId(number), blocking);
	}

	@Override
	public void handleResult(HttpResult result) {
		if (ResultCode.OK.equals(result.getStatus())) {
			if (blocking)
				VippieApplication.getContactsRepository().blockContact(contactId, number);
			else
				VippieApplication.getContactsRepository().unblockContact(contactId, number);
		} else {
			Logger.warn("ContactSyncManager: " + (blocking ? "block" : "unblock") + " failed for " + number);
			// This undoes the flag that ContactSyncManager.block or unblock set before starting
			// the task, so the local block list again matches the server.
			BlockedContacts.setBlocked(number, !blocking);
		}
	}
}

/*
 * HTTP task that sends one email invite. createRequest reads the fragment's three fields into a
 * TellFriendsRequest and wraps it in a TellFriends service action. handleResult then clears the
 * form and shows a success or failure toast.
 */
package com.pellavik.voip.reliance.tellfriends;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.response.TellFriendResponse;

class SendInviteTask extends HttpRequestTask {

	final InviteFriendFragment fragment;

	SendInviteTask(InviteFriendFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Passed to the service action together with the action name when the request is built.
	 */
	TellFriendResponse response = new TellFriendResponse();

	@Override
	public ApiRequest createRequest() {
		TellFriendsRequest friendsRequest = new TellFriendsRequest(
						fragment.nameField.getText().toString(), fragment.emailField.getText().toString(),
						fragment.messageField.getText().toString());
		ServiceHttpAction requestAction = new ServiceHttpAction("TellFriends", response);
		requestAction.setData(friendsRequest);
		return requestAction;
	}

	@Override
	public void handleResult(HttpResult result) {
		// The address and name are cleared whatever the outcome; the message field keeps its text.
		fragment.emailField.setText("");
		fragment.nameField.setText("");
		// Only a status equal to ResultCode.OK counts as sent; any other status shows the failure
		// toast.
		if (ResultCode.OK.equals(result.getStatus())) {
			VippieApplication.showToast(R.string.invite_sent);
		} else {
			VippieApplication.showToast(R.string.invite_sent_failed);
		}
	}
}

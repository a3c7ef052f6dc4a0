/*
 * Authentication task started from the tell-friends screen when no invite is recorded. After the
 * base class handles the HTTP result, it rereads the TELLFRIENDS preferences. If INVITED is now
 * set, it hides the pick button and shows the info text with the stored contact name.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.util.Log;
import android.view.View;

import com.pellavik.voip.R;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.reliance.tasks.AuthenticationTask;

class CheckInvitedTask extends AuthenticationTask {

	final TellFriendsActivity activity;

	CheckInvitedTask(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleResult(HttpResult result) {

		super.handleResult(result);

		if (activity.getSharedPreferences("TELLFRIENDS", activity.MODE_PRIVATE).getBoolean("INVITED", false)) {
			activity.infoText.setVisibility(View.VISIBLE);
			activity.pickButton.setVisibility(View.GONE);
			// When NAME is absent it yields an empty string, so the message is still formatted,
			// only without a name.
			String contactName = activity.getSharedPreferences("TELLFRIENDS", activity.MODE_PRIVATE).getString("NAME", "");
			String infoAlreadyInvited = activity.getResources().getString(R.string.tell_friends_already_invited, contactName);
			Log.d("TEST", "Name: " + infoAlreadyInvited);
			activity.infoText.setText(infoAlreadyInvited);
		}
	}

}

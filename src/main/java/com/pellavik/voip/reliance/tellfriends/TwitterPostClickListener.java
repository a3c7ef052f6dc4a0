/*
 * Yes button of the Twitter confirmation dialog: it opens the in-app WebActivity on the
 * tweet-compose page with the invite text already filled in.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.web.WebActivity;

class TwitterPostClickListener implements DialogInterface.OnClickListener {

	final TellFriendsOption option;
	final FragmentActivity activity;

	TwitterPostClickListener(TellFriendsOption option, FragmentActivity activity) {
		this.option = option;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The application context only names the target component; the activity itself starts it,
		// so no new-task flag is needed.
		Intent intent = new Intent(activity.getApplicationContext(), WebActivity.class);
		String url = "https://twitter.com/intent/tweet?text=TalkNow - Try free international calls and host of other features with this new amazing app. Check out here http://www.talknow.example";
		// The page address travels in the intent's action string, not in its data URI.
		intent.setAction(url);
		activity.startActivity(intent);
	}

}

/*
 * Passes a click on the pick button to the activity, which opens the contacts chooser.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.view.View;

class PickContactsClickListener implements View.OnClickListener {

	final TellFriendsActivity activity;

	PickContactsClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.openContactsChooser();
	}

}

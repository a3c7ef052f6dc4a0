/*
 * Dialog button listener that cancels its own dialog; the Twitter confirmation dialog in
 * TellFriendsOption uses it for the No button.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final TellFriendsOption option;

	CancelClickListener(TellFriendsOption option) {
		this.option = option;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}

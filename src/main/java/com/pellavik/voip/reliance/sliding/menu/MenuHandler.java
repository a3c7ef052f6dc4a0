/*
 * Runs presence and delayed status updates on the handler's thread: message 5 reloads the status
 * text, and any other what value becomes the avatar's SIP presence code.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {
	final MenuFragment owner;

	MenuHandler(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 5)
			owner.statusView.setText(owner.statusProvider.getStatusText());
		else
			owner.avatarView.setSipPresence(msg.what);
	}
}

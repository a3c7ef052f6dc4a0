/*
 * Deferred task that shows one chat item in the activity, and does nothing once that activity has
 * begun finishing.
 */
package com.pellavik.voip.reliance.social;

import com.pellavik.voip.service.hub.ChatItem;

class ShowChatRunnable implements Runnable {

	final SocialSingleThreadActivity activity;
	final ChatItem item;

	ShowChatRunnable(SocialSingleThreadActivity activity, ChatItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.showChat(item);
		}
	}
}

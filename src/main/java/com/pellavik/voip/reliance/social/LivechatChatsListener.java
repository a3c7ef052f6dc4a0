/*
 * Chat-list listener that shows the last chat of each update on the UI thread; an empty list does
 * nothing.
 */
package com.pellavik.voip.reliance.social;

import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.xmpp.ChatListListener;

import java.util.List;

/**
 * Opens the newest live-chat conversation on the screen.
 */
class LivechatChatsListener implements ChatListListener {

	final LivechatSingleThreadActivity activity;

	LivechatChatsListener(LivechatSingleThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChatsChanged(List chats) {
		if (!chats.isEmpty()) {
			// The last element is taken as the chat to show.
			activity.runOnUiThread(new ShowChatRunnable(activity, (ChatItem) chats.get(chats.size() - 1)));
		}
	}
}

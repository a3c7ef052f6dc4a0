/*
 * Loads the messages of the manager's open conversation and hands the cursor to the callback. It
 * then queues a save of the conversation, which also resets the unread counters. When no
 * conversation is open it does nothing.
 */
package com.pellavik.voip.service.hub;

import android.database.Cursor;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.service.hub.database.ConversationDao;
import com.jalvatra.util.Logger;

class RefreshConversationTask implements Runnable {
	final ConversationManager manager;

	RefreshConversationTask(ConversationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.conversation != null) {
			Logger.log(String.format("Requesting conversation for %s", manager.conversation));

			Cursor cursor = ConversationDao.loadMessages(
					DatabaseHelper.getDatabase(), manager.conversation);
			notifyConversationLoaded(manager.conversation, cursor);
			manager.openConversation(manager.conversation);
		}
	}

	private void notifyConversationLoaded(ChatItem conversation, Cursor cursor) {
		if (manager.listener != null)
			manager.listener.onConversationLoaded(conversation, cursor);
	}
}

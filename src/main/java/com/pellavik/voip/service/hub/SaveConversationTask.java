/*
 * Writes the given conversation through ConversationDao on the manager's thread, then resets the
 * unread-message notification counters.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.service.hub.database.ConversationDao;

class SaveConversationTask implements Runnable {
	final ConversationManager manager;
	final ChatItem conversation;

	SaveConversationTask(ConversationManager manager, ChatItem conversation) {
		this.manager = manager;
		this.conversation = conversation;
	}

	@Override
	public void run() {
		ConversationDao.saveConversation(DatabaseHelper.getDatabase(),
				conversation);
		manager.updateUnreadCounts();
	}
}

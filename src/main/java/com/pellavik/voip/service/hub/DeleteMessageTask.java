/*
 * Deletes one stored message on the manager's thread. Only when at least one row was removed does
 * it queue a refresh, so the callback receives an updated cursor.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.service.hub.database.ConversationDao;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

class DeleteMessageTask implements Runnable {
	final ConversationManager manager;
	final StoredMessage message;

	DeleteMessageTask(ConversationManager manager, StoredMessage message) {
		this.manager = manager;
		this.message = message;
	}

	@Override
	public void run() {
		Logger.log("Deleting message: " + message);

		int count = ConversationDao.deleteMessage(DatabaseHelper.getDatabase(),
				message);

		if (count > 0) {
			manager.execute(new RefreshConversationTask(manager));
		}
	}
}

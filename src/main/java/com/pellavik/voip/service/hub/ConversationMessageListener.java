/*
 * Turns any message store change, whether to a folder or to a single message, into a full reload
 * of the open conversation, queued on the manager's executor.
 */
package com.pellavik.voip.service.hub;

import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageListener;

class ConversationMessageListener implements MessageListener {
	final ConversationManager manager;

	ConversationMessageListener(ConversationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFolderChanged(int threadId) {
		manager.execute(new RefreshConversationTask(manager));
	}

	@Override
	public void onMessageChanged(StoredMessage message) {
		manager.execute(new RefreshConversationTask(manager));
	}
}

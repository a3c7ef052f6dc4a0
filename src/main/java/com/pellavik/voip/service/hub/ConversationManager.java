/*
 * Coordinates one open chat conversation. On construction it registers for XMPP hub events and
 * message store changes, and each change becomes a task on its single background thread.
 * setConversation stores the item, then queues a save followed by a refresh.
 * RefreshConversationTask loads the messages, hands the cursor to the callback and queues another
 * save. shutdown stops the thread and unregisters both listeners.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.XmppManagerApi;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;

public class ConversationManager extends TaskExecutor {
	static final String TAG = ConversationManager.class.getSimpleName();
	/**
	 * Package-visible so that the listeners and tasks can call back through it.
	 */
	ConversationCallback listener;
	ChatItem conversation;
	private MessageListener messageListener = new ConversationMessageListener(
			this);
	private HubEventListener hubListener = new ConversationEventListener(this);
	private XmppManagerApi xmpp = VippieApplication.getXmppManager();
	private MessageStore messageStore;

	public ConversationManager() {
		xmpp.addListener(hubListener);
		messageStore = VippieApplication.getMessageStore();
		messageStore.addListener(messageListener);
	}

	public void setListener(ConversationCallback callback) {
		this.listener = callback;
	}

	/**
	 * The field is set before the tasks are queued because the refresh task reads it when it runs.
	 * The single thread runs the save before the refresh.
	 */
	public void setConversation(ChatItem item) {
		setCurrentConversation(item);
		openConversation(item);
		refresh();
	}

	private void refresh() {
		execute(new RefreshConversationTask(this));
	}



	private void setCurrentConversation(ChatItem conversation) {
		this.conversation = conversation;
	}

	private void clearConversation() {
		setCurrentConversation(null);
	}

	final void openConversation(ChatItem conversation) {
		execute(new SaveConversationTask(this, conversation));
	}

	public void onMessageDeleted(StoredMessage message) {
		execute(new DeleteMessageTask(this, message));
	}

	/**
	 * Resets the three unread-message notification counters. Called after each save and again on
	 * shutdown.
	 */
	final void updateUnreadCounts() {
		NotificationManagement notificationManagement = new NotificationManagement();
		notificationManagement.resetCount(NotificationType.UNREAD_FACEBOOK_MESSAGES);
		notificationManagement.resetCount(NotificationType.UNREAD_GOOGLE_MESSAGES);
		notificationManagement.resetCount(NotificationType.UNREAD_SOCIAL_MESSAGES);

	}

	/**
	 * The executor is stopped first, waiting up to five seconds for queued tasks, before the
	 * conversation is cleared and the listeners are removed.
	 */
	@Override
	public void shutdown() {
		super.shutdown();
		clearConversation();
		messageStore.removeListener(messageListener);

		if (xmpp != null) {
			xmpp.removeListener(hubListener);
			xmpp = null;
		}

		updateUnreadCounts();

	}
}

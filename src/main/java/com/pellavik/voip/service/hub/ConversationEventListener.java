/*
 * Bridges XMPP hub events to the ConversationManager it is built with. A SIP message change queues
 * a message reload on the manager's executor. A presence change is passed to the callback when it
 * concerns the open conversation.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Presence;
import com.jalvatra.messages.StoredMessage;

class ConversationEventListener extends HubEventListener {
	final ConversationManager manager;

	ConversationEventListener(ConversationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSipMessageChanged(StoredMessage message) {
		manager.execute(new RefreshConversationTask(manager));
	}

	@Override
	public void onPresenceChanged(Account account, Presence presence) {
		// This runs on the thread that delivers the event, not on the executor. The match is by
		// jid, and it expects setListener to have been called.
		if ((manager.conversation != null)
				&& (manager.conversation.getJid().equals(presence.getJid()))) {
			manager.listener.onConversationUpdated(manager.conversation,
					presence);
		}
	}
}

package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

class NotifyRemovedTask implements Runnable {
	final HubManager manager;
	final Account stanza;

	NotifyRemovedTask(HubManager manager, Account stanza) {
		this.manager = manager;
		this.stanza = stanza;
	}

	@Override
	public void run() {
		if (manager.xmpp.removeAccount(stanza)) {
			dispatchRemoved(stanza);
		}
	}

	private void dispatchRemoved(Account stanza) {
		for (Object listener1 : HubManager.listeners) {
			HubListener listener = (HubListener) listener1;
			listener.onRemoved(stanza);
		}
	}
}

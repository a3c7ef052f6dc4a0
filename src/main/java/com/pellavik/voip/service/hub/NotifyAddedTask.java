package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

class NotifyAddedTask implements Runnable {
	final HubManager manager;
	final Account stanza;

	NotifyAddedTask(HubManager manager, Account stanza) {
		this.manager = manager;
		this.stanza = stanza;
	}

	@Override
	public void run() {
		if (manager.xmpp.addAccount(stanza)) {
			dispatchAdded(stanza);
		}
	}

	private void dispatchAdded(Account stanza) {
		for (Object listener1 : HubManager.listeners) {
			HubListener listener = (HubListener) listener1;
			listener.onAdded(stanza);
		}
	}
}

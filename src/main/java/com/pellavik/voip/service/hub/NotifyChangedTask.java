package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

class NotifyChangedTask implements Runnable {
	final HubManager manager;
	final Account stanza;

	NotifyChangedTask(HubManager manager, Account stanza) {
		this.manager = manager;
		this.stanza = stanza;
	}

	@Override
	public void run() {
		if (manager.xmpp.updateAccount(stanza)) {
			dispatchChanged(stanza);
		}
	}

	private void dispatchChanged(Account stanza) {
		for (Object listener1 : HubManager.listeners) {
			HubListener listener = (HubListener) listener1;
			listener.onChanged(stanza);
		}
	}
}

package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

public interface HubListener {
	void onAdded(Account stanza);

	void onRemoved(Account stanza);

	void onChanged(Account stanza);
}

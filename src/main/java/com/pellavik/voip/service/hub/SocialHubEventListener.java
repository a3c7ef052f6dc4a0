package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

class SocialHubEventListener extends HubEventListener {
	final SocialHubProvider provider;

	SocialHubEventListener(SocialHubProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onErrorEvent(Account stanza, int errorType, String message) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

    @Override
    public void onPresenceChanged2(Account stanza, Presence presence) {
		Logger.log("SocialHubProvider: onPresenceChanged()");
        provider.execute(new LoadCursorTask(provider, provider.listener));
    }

	@Override
	public void onMessageEvent(Account stanza, Roster actions) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onTextEvent(Account stanza, String message) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onRosterEvent(Account stanza, VCard vCard) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onStanzaEvent(Account stanza) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}

	@Override
	public void onCallEvent(StoredMessage message) {
		provider.execute(new LoadCursorTask(provider, provider.listener));
	}
}

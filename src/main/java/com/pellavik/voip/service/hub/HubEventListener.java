package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.core.ConnectionState;
import com.jalvatra.messages.StoredMessage;

public class HubEventListener {

	public void onErrorEvent(Account stanza, int errorType, String message) {
	}

	public void onPresenceChanged2(Account stanza, Presence presence) {
	}

	public void onMessageEvent(Account stanza, Roster actions) {
	}

	public void onTextEvent(Account stanza, String message) {
	}

	public void onRosterEvent(Account stanza, VCard vCard) {
	}

	public void onStanzaEvent(Account stanza) {
	}

	public void onCallEvent(StoredMessage message) {
	}

	public void onSessionEvent(Account stanza,
			ConnectionState connectionState, XmppErrorCode errorCode) {
	}
}

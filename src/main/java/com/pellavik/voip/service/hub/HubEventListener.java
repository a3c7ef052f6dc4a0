/*
 * Base listener for XMPP hub events. Every callback has an empty body, so a subclass overrides
 * only the events it needs. ConversationEventListener and SocialHubEventListener extend it and are
 * registered with the XMPP manager. Any callback they leave alone does nothing.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.Presence;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.core.ConnectionState;
import com.jalvatra.messages.StoredMessage;

public class HubEventListener {

	public void onStatusChanged(Account account, int presence, String status) {
	}

	public void onPresenceChanged(Account account, Presence presence) {
	}

	public void onRosterRetrieved(Account account, Roster roster) {
	}

	public void onContactRemoved(Account account, String jid) {
	}

	public void onVCardReceived(Account account, VCard vCard) {
	}

	public void onContactAdded(Account account) {
	}

	public void onSipMessageChanged(StoredMessage message) {
	}

	public void onConnectionStateChanged(Account account,
			ConnectionState connectionState, XmppErrorCode errorCode) {
	}
}

/*
 * Callbacks for events of XMPP accounts, from connection progress and errors to roster, contacts,
 * messages, vCards and attachments. Each method names the account it concerns, and
 * XmppListenerAdapter gives all of them empty bodies.
 */
package com.pellavik.voip.service.xmpp;

/**
 * Events of the XMPP accounts.
 */
public interface XmppListener {
	void onAuthenticated(Account account);

	void onError(Account account, XmppErrorCode errorCode);

	void onConnecting(Account account);

	void onDisconnected(Account account);

	void onRosterRetrieved(Account account, Roster roster);

	void onMessageReceived(Account account, XmppMessage message);

	void onMessageSent(Account account, XmppMessage message);

	void onPresenceChanged(Account account, Presence presence);

	void onStatusChanged(Account account, int presence, String status);

	void onContactUpdated(Account account, XmppContact contact);

	void onContactRemoved(Account account, String jid);

	void onContactAdded(Account account, XmppContact contact);

	void onSubscriptionRequest(Account account, String jid);

	void onVCardReceived(Account account, String jid, VCard vcard);

	/**
	 * There are two overloads: this one carries the attachment's data bytes and the next one does
	 * not, so a listener that wants both must implement both.
	 */
	void onAttachmentReceived(Account account, XmppAttachment attachment, byte[] data);

	void onAttachmentReceived(Account account, XmppAttachment attachment);
}

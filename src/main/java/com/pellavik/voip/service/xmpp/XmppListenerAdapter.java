/*
 * Gives every XmppListener event an empty body, so a subclass overrides only the events it needs
 * and the rest are dropped. RosterRetrieveCommand takes such an adapter as the handler it calls
 * with a fetched roster.
 */
package com.pellavik.voip.service.xmpp;

/**
 * An XmppListener that does nothing; subclasses override the events they need.
 */
public abstract class XmppListenerAdapter implements XmppListener {
	@Override
	public void onAuthenticated(Account account) {
	}

	@Override
	public void onError(Account account, XmppErrorCode errorCode) {
	}

	@Override
	public void onConnecting(Account account) {
	}

	@Override
	public void onDisconnected(Account account) {
	}

	/**
	 * RosterRetrieveCommand calls this on its handler before it calls the broadcaster, so an
	 * override here sees each fetched roster first.
	 */
	@Override
	public void onRosterRetrieved(Account account, Roster roster) {
	}

	@Override
	public void onMessageReceived(Account account, XmppMessage message) {
	}

	@Override
	public void onMessageSent(Account account, XmppMessage message) {
	}

	@Override
	public void onPresenceChanged(Account account, Presence presence) {
	}

	@Override
	public void onStatusChanged(Account account, int presence, String status) {
	}

	@Override
	public void onContactUpdated(Account account, XmppContact contact) {
	}

	@Override
	public void onContactRemoved(Account account, String jid) {
	}

	@Override
	public void onContactAdded(Account account, XmppContact contact) {
	}

	@Override
	public void onSubscriptionRequest(Account account, String jid) {
	}

	@Override
	public void onVCardReceived(Account account, String jid, VCard vcard) {
	}

	/**
	 * The two attachment overloads are separate events, so overriding only one of them leaves the
	 * other silently ignored.
	 */
	@Override
	public void onAttachmentReceived(Account account, XmppAttachment attachment, byte[] data) {
	}

	@Override
	public void onAttachmentReceived(Account account, XmppAttachment attachment) {
	}
}

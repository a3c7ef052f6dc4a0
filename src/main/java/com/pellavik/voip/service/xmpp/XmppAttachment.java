package com.pellavik.voip.service.xmpp;

/**
 * Data announced by a contact, here the hash of its vCard photo.
 */
public class XmppAttachment {
	private final String jid;
	private final String data;

	public XmppAttachment(String jid, String data) {
		this.jid = jid;
		this.data = data;
	}

	public String getJid() {
		return jid;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return jid + " " + data;
	}
}

package com.pellavik.voip.service.xmpp;

import org.jivesoftware.smack.util.StringUtils;

public class XmppUri {
	private final String jid;

	private XmppUri(String jid) {
		this.jid = jid;
	}

	public static XmppUri parse(String jid) {
		return new XmppUri(jid);
	}

	/**
	 * Drops the resource part, e.g. user@host/phone gives user@host.
	 */
	public String getBareJid() {
		return StringUtils.parseBareAddress(jid);
	}

	@Override
	public String toString() {
		return jid;
	}
}

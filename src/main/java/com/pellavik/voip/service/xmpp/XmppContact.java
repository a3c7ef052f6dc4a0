/*
 * Contact whose id, address, name and group are fixed at construction. getJid and getAddress
 * return the same XmppUri.
 */
package com.pellavik.voip.service.xmpp;

public class XmppContact {
	private final long id;
	private final XmppUri uri;
	private final String name;
	private final String group;
	private String presenceText;

	public XmppContact(long id, XmppUri uri, String name, String group) {
		this.id = id;
		this.uri = uri;
		this.name = name;
		this.group = group;
	}

	public XmppUri getJid() {
		return uri;
	}

	public XmppUri getAddress() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public String getPresenceText() {
		return presenceText;
	}

	@Override
	public String toString() {
		// group appears here but has no getter.
		return String.format("XmppContact(%d, %s, %s, %s)", id, uri, name, group);
	}
}

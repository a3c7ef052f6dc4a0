package com.pellavik.voip.service.xmpp;

import org.jivesoftware.smack.util.StringUtils;

/**
 * A chat message: a received one names its sender (stored by its bare address), a sent one its recipient.
 */
public class XmppMessage {
	private final String jid;
	private final String body;
	private MessageType type = MessageType.CHAT;
	private Object data;

	public XmppMessage(String jid, String body) {
		this.jid = jid;
		this.body = body;
	}

	public XmppMessage(String to, String body, MessageType type) {
		this(to, body);
		this.type = type;
	}

	public MessageType getType() {
		return type;
	}

	public String getJid() {
		return jid;
	}

	public String getFrom() {
		return StringUtils.parseBareAddress(jid);
	}

	public String getBody() {
		return body;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	@Override
	public String toString() {
		return String.format("XmppMessage(%s, %s, %s)", jid, type, body);
	}
}

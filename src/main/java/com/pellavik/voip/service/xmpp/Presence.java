/*
 * Immutable presence of one contact. getStatus and getState return the same code, and
 * getStatusMessage and getText return the same text, so callers may use either name.
 */
package com.pellavik.voip.service.xmpp;

/**
 * Presence of a contact: 2 available, 3 offline, 4 away, 5 busy, 6 extended away, 7 disabled, -1 unknown.
 */
public class Presence {
	private final String jid;
	private final int status;
	private final String text;

	public Presence(String jid, int status, String text) {
		this.jid = jid;
		this.status = status;
		this.text = text;
	}

	public String getJid() {
		return jid;
	}

	public int getStatus() {
		return status;
	}

	public int getState() {
		return status;
	}

	public String getStatusMessage() {
		return text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return String.format("Presence(%s, %d, %s)", jid, status, text);
	}
}

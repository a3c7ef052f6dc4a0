/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * Builds the XML replies, on one line (the app joins the reply's lines without newlines anyway).
 */
package com.pellavik.voip.backend;

final class XmlReply {
	private final StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	private final String root;

	/** namespace null: no xmlns (CallService replies). */
	XmlReply(String root, String namespace) {
		this.root = root;
		text.append('<').append(root);
		if (namespace != null) {
			text.append(" xmlns=\"").append(namespace).append('"');
		}
		text.append('>');
	}

	XmlReply add(String name, Object value) {
		text.append('<').append(name).append('>');
		text.append(HttpForms.escape(String.valueOf(value)));
		text.append("</").append(name).append('>');
		return this;
	}

	XmlReply open(String name) {
		text.append('<').append(name).append('>');
		return this;
	}

	XmlReply close(String name) {
		text.append("</").append(name).append('>');
		return this;
	}

	@Override
	public String toString() {
		return text + "</" + root + ">";
	}
}

/*
 * Checked exception carrying an XmppErrorCode, whose text, for example "XmppErrorCode(4)", becomes
 * the message.
 */
package com.pellavik.voip.service.xmpp;

public class XmppException extends Exception {
	private final XmppErrorCode errorCode;

	public XmppException(XmppErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public XmppErrorCode getErrorCode() {
		return errorCode;
	}
}

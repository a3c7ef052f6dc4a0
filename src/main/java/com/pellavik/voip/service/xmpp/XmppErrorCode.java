package com.pellavik.voip.service.xmpp;

/**
 * Error of an XMPP session: 0 vCard failed, 1 already connecting, 2 server unreachable, 3 connect failed,
 * 4 authentication failed, 6 already connected, 7 not connected, 9 closed on error, 10 invalid account.
 */
public class XmppErrorCode {
	private final int code;

	public XmppErrorCode(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "XmppErrorCode(" + code + ")";
	}
}

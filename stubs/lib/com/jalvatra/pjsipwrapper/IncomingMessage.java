/*
 * Part of the stand-in for the native pjsip SIP stack (see PJSIPWrapper): a SIP MESSAGE from the far end,
 * delivered later on the main thread the way the native stack calls back from its own thread.
 */
package com.jalvatra.pjsipwrapper;

class IncomingMessage implements Runnable {

	final String from;
	final String contentType;
	final String body;
	final String messageId;

	IncomingMessage(String from, String contentType, String body, String messageId) {
		this.from = from;
		this.contentType = contentType;
		this.body = body;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		PJSIPWrapper.fireMessage(this);
	}
}

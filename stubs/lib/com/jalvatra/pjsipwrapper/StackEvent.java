/*
 * Part of the stand-in for the native pjsip SIP stack (see PJSIPWrapper): one callback of the stack,
 * delivered later on the main thread the way the native stack calls back from its own thread.
 */
package com.jalvatra.pjsipwrapper;

class StackEvent implements Runnable {

	static final int REG_STATE = 1;
	static final int INCOMING_CALL = 2;
	static final int CALL_STATE = 3;
	static final int MEDIA_STATE = 4;
	static final int VIDEO_STATE = 5;
	static final int MESSAGE_COMPLETE = 6;
	static final int INCOMING_MESSAGE = 7;
	static final int RLMI_PRESENCE = 8;

	final int type;
	final int id;
	final int state;
	final int status;
	final String text;
	final boolean flag;
	final long number;
	final String body;

	StackEvent(int type, int id, int state, int status, String text, boolean flag, long number) {
		this.type = type;
		this.id = id;
		this.state = state;
		this.status = status;
		this.text = text;
		this.flag = flag;
		this.number = number;
		this.body = null;
	}

	StackEvent(int type, String text, String body) {
		this.type = type;
		this.id = 0;
		this.state = 0;
		this.status = 0;
		this.text = text;
		this.flag = false;
		this.number = 0;
		this.body = body;
	}

	@Override
	public void run() {
		PJSIPWrapper.fire(this);
	}
}

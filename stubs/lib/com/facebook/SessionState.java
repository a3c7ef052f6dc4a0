// Stand-in for the Facebook SDK 3.x class com.facebook.SessionState (the SDK can't be had): the states of the
// local test user's session.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}

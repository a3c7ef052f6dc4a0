/*
 * Forwards every Facebook session status change unchanged to the fragment. BaseFacebookFragment
 * adds one of these to the active session in onCreate and removes it in onDestroy.
 */
package com.pellavik.voip.reliance.social.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {

	final BaseFacebookFragment fragment;

	SessionStatusCallback(BaseFacebookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		fragment.onSessionStateChanged(session, state, exception);
	}
}

// Stand-in for the Facebook SDK 3.x class com.facebook.Session (the SDK and its services can't be had): opening a
// session signs in one local test user, with no network; the session lives in memory only.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Session {
	/** The local test user that every sign-in gives. */
	public static final String TEST_USER_ID = "100000000000001";
	public static final String TEST_USER_NAME = "Test User";
	public static final String TEST_ACCESS_TOKEN = "test-user-access-token";
	/** Where the test user's picture is fetched from; tests may point it at a local server. */
	public static String testUserPictureUrl = "https://graph.facebook.com/" + TEST_USER_ID + "/picture";

	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;
	private static Session activeSession;

	private final List callbacks = new ArrayList();
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private Date expirationDate;

	/** Told when the session opens or closes. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	/** Signs the test user in. */
	public void open() {
		accessToken = TEST_ACCESS_TOKEN;
		expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME);
		setState(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = null;
		setState(SessionState.CLOSED);
	}

	private void setState(SessionState newState) {
		state = newState;
		List current;
		synchronized (callbacks) {
			current = new ArrayList(callbacks);
		}
		for (Iterator it = current.iterator(); it.hasNext();) {
			((StatusCallback) it.next()).call(this, newState, null);
		}
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}
}

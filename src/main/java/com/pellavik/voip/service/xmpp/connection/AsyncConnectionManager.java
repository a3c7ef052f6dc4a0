/*
 * Manages one session at a time. connect stores the session and its events, adds a listener that
 * forwards server closes and errors to those events, and queues the login on a single background
 * thread. reconnect queues onto that same thread, so connects and reconnects run one after another
 * in the order asked.
 */
package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.Account;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connects the session of an account off the UI thread and reports the progress.
 */
public class AsyncConnectionManager implements ConnectionManager {
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final SessionCloseListener closeListener = new SessionCloseListener(this);

	/**
	 * Package-visible so SessionCloseListener can reach events. Both fields stay null until
	 * connect runs, and disconnect and reconnect check for that through session.
	 */
	XmppSession session;
	ConnectionEvents events;

	@Override
	public synchronized void connect(Account account, XmppSession session, ConnectionEvents events) {
		this.session = session;
		this.events = events;
		// The session adds listeners with addIfAbsent, so repeated connects on the same session
		// register this listener only once.
		session.addListener(closeListener);
		executor.execute(new ConnectTask(account, session, events));
	}

	@Override
	public synchronized boolean isConnected() {
		return session != null && session.isConnected();
	}

	@Override
	public synchronized void disconnect() {
		if (session != null) {
			session.disconnect();
			events.onDisconnected();
		}
	}

	@Override
	public synchronized void reconnect() {
		if (session != null) {
			executor.execute(new ReconnectTask(session, events));
		}
	}
}

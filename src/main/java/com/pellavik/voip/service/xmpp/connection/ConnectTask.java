package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.core.PredefinedConfigRegistry;
import com.pellavik.voip.service.xmpp.core.ServerConfig;
import com.pellavik.voip.settings.AppSettings;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

/**
 * Connects and logs in one session with the server settings of its account. The host can be pointed elsewhere
 * with the settings "settings_key_xmpp_host_<host>" and "settings_key_xmpp_port_<host>".
 */
class ConnectTask implements Runnable {
	final Account account;
	final XmppSession session;
	final ConnectionEvents events;

	ConnectTask(Account account, XmppSession session, ConnectionEvents events) {
		this.account = account;
		this.session = session;
		this.events = events;
	}

	@Override
	public void run() {
		// a connect asked for while an earlier one was still logging in: that one has done it
		if (session.isConnected()) {
			return;
		}
		ServerConfig config = new PredefinedConfigRegistry().createConfig(account.getLogin(), account.getHost(), account.getPort(), account.getPassword());
		// A blank service name on the account falls back to the domain of the config.
		String service = StringUtils.isBlank(account.getServiceName()) ? config.getDomain() : account.getServiceName();
		AppSettings settings = VippieApplication.getSettings();
		// Both overrides are keyed by the config's host, not the overridden one, so moving the
		// host does not change which port key is read.
		String host = settings.getString("settings_key_xmpp_host_" + config.getHost(), config.getHost());
		// A stored port that is not a number gives the config's port.
		int port = settings.getInt("settings_key_xmpp_port_" + config.getHost(), config.getPort());
		// Sent before connect, so listeners hear it even when the login then fails.
		events.onConnecting(session);
		try {
			session.connect(host, port, service, config.getUserJid(), config.getPassword(), "pellavik", account.isSslEnabled());
			events.onAuthenticated(session);
		} catch (XmppException e) {
			Logger.warn(String.format("XMPP - connecting %s failed: %s", account, e.getErrorCode()));
			// A failed login is reported once and not retried here.
			events.onConnectionError(session, e.getErrorCode());
		}
	}
}

package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.MessageType;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.service.xmpp.connection.AuthMechanism;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

import java.io.IOException;
import java.util.Collection;

import org.a.a.aj;
import org.a.a.ak;
import org.a.a.g_2;

public class AsmackConnection extends AuthMechanism {
	private aj connection;
	private PingTask pingManager;
	private KeepAliveTask keepAlive;

	private boolean connecting;
	private String host;
	protected String username;
	private String resource;
	private String password;
	private boolean useSsl;
	private int port;
	private String service;
	private static SharedState sharedState = new SharedState();

	private final ConnectionEventListener connectionListener = new ConnectionEventListener(this);
	private final Object lock = new Object();
	private final ChatMessageListener messageListener = new ChatMessageListener(this);
	private final SubscriptionListener subscriptionListener = new SubscriptionListener(this);
	private org.a.a.n vcardListener = new VCardUpdateListener(this);

	@Override
	public void connect(String host, int port, String service, String username, String password, String resource, boolean useSsl) throws XmppException {
		synchronized(lock) {
			if (isConnecting()) {
				throw new XmppException(new XmppErrorCode(1));
			}
			if (isConnected())
				throw new XmppException(new XmppErrorCode(6));
			setConnecting(true);
		}
		this.host = host;
		this.port = port;
		this.service = service;
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.useSsl = useSsl;

		connection = createConnection();

		registerListeners();

		org.a.a.f.c.a().b("x", "vcard-temp:x:update", new VCardUpdateProvider());

		login();
	}

	@Override
	public void reconnect() throws XmppException {
		if (!isConnecting() && isConnected()) {
			connection = createConnection();

			registerListeners();

			login();
		}
	}

	private void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	private boolean isConnecting() {
		return connecting;
	}

	protected aj createConnection() {
		Logger.debug(String.format("XMPP asmack - creating connection: %s:%s", host, port));

		g_2 config;
		if (StringUtils.isBlank(service)) {
			config = new g_2(host, port);
		} else {
			config = new g_2(host, port, service);
		}

		config.b(true);
		config.c(false);
		config.d(false);
		configureConnection(config);
		return new aj(config);
	}

	/**
	 * Override this method to provide additional configuration routines.
	 */
	protected void configureConnection(g_2 config) {
	}

	/**
	 * Called once connection successfully set up.
	 * Override to have some action done upon its completion.
	 */
	protected void onConnectionCreated(aj connection) {
	}

	final String jid() {
		return String.format("%s@%s", username, host);
	}

	private void login() throws XmppException {
		try {
			Logger.debug(String.format("XMPP asmack - connecting: %s@%s:%d service: %s", username, host, port, service));
			connection.A();
			connection.a(connectionListener);
		} catch (ak error) {
			Logger.warn(String.format("XMPP asmack - exception: %s", error));
			handleError(classifyError(error), error);
		}

		try {
			sendCredentials();
		} catch (ak error) {
			if (error.getMessage().startsWith("No response from the server")) {
				handleError(2, error);
			} else {
				Logger.warn(String.format("XMPP asmack - exception: %s", error));
				handleError(4, error);
			}

			return;
		} catch (IllegalStateException ex) {
			Logger.warn(String.format("XMPP asmack - exception: %s", ex));
			handleError(6, ex);
		}

		onConnected();
	}

	protected final aj getConnection() {
		return connection;
	}

	protected void sendCredentials() throws ak {
		Logger.debug(String.format("XMPP asmack - sending credentials: %s@%s", username, host));
		connection.a(username, password, Integer.toString((int) (1000 * Math.random())));
		onConnectionCreated(getConnection());
	}

	// Maps a failed connection attempt to an error code.
	private int classifyError(ak error) {
		Throwable cause = error.getCause();
		if (cause != null && cause instanceof IOException) {
			return 2;
		} else {
			org.a.a.d.w packetError = error.a();
			if (packetError != null) {
				switch (packetError.a()) {
				case 408:
					return 2;
				default:
					return 3;
				}
			}
		}
		return 3;
	}

	private void handleError(int code, Exception e) throws XmppException {
		Logger.error(e);
		synchronized (lock) {
			setConnecting(false);
		}
		throw new XmppException(new XmppErrorCode(code));
	}

	private void onConnected() {
		Logger.debug(String.format("XMPP asmack - connected: %s@%s", username, host));
		synchronized(lock) {
			setConnecting(false);
		}
	}

	@Override
	public void disconnect() {
		synchronized (lock) {
			if (connection != null) {
				Logger.debug(String.format("XMPP asmack - connection closing: %s@%s connecting: %b", username, host, connecting));
				if (keepAlive != null) {
					keepAlive.stop();
				}
				if (pingManager != null) {
					pingManager.stop();
				}
				removeListeners();
				closeConnection();

				connection = null;
			} else {
				Logger.debug("XMPP asmack - connection close ignored - not connected");
			}
		}
	}

	protected void removeListeners() {
		connection.a(subscriptionListener);

		connection.a(vcardListener);

		connection.b(connectionListener);
	}

	private void closeConnection() {
		try {
			connection.k();
			Logger.debug(String.format("XMPP asmack - connection closed: %s@%s", username, host));
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public boolean isConnected() {
		synchronized(lock) {
			return connection != null && !isConnecting() && connection.f() && connection.g();
		}
	}

	@Override
	public void setPresence(int mode, String status) throws XmppException {
		org.a.a.d.m presence = new org.a.a.d.m(org.a.a.d.o.available);
		PresenceConverter.applyMode(mode, presence);
		if (status != null)
			presence.a(status);
		presence.a(0);

		synchronized(lock) {
			ensureConnected();

			presence.i(connection.p());
			Logger.debug(String.format("XMPP asmack - sending presence: %s", presence));
			connection.a(presence);
		}
	}

	@Override
	public void subscribe(String jid) throws XmppException {
		org.a.a.d.m presence = new org.a.a.d.m(org.a.a.d.o.subscribe);
		presence.h(jid);
		Logger.debug(String.format("XMPP asmack - sending subscription request to: %s", jid));

		synchronized (lock) {
			ensureConnected();
			connection.a(presence);
		}
	}

	@Override
	public Roster getRoster() throws XmppException {
		synchronized(lock) {
			// don't allow roster retrieval if disconnected!
			ensureConnected();

			org.a.a.u xmppRoster = connection.s();
			Collection entries = xmppRoster.c();

			RosterList roster = new RosterList(xmppRoster);
			for (org.a.a.ab entry : (Collection<org.a.a.ab>) entries) {
				roster.onEvent(new AsmackRosterEntry(entry));
			}
			return roster;
		}
	}

	@Override
	public VCard getVCard(String jid) throws XmppException {
		synchronized(lock) {
			// don't allow vcard retrieval if disconnected!
			ensureConnected();

			org.a.b.a.v vcardRequest = new org.a.b.a.v();
			try {
				vcardRequest.a(connection, jid);
				return new AsmackVCard(vcardRequest);
			} catch (ak e) {
				Logger.error(e);
				throw new XmppException(new XmppErrorCode(0));
			}
		}
	}

	@Override
	public void sendMessage(XmppMessage message) throws XmppException {
		synchronized (lock) {
			ensureConnected();
			org.a.a.d.f packet;
			if (message.getType() == MessageType.GROUPCHAT) {
				Logger.verbose("GROUPCHAT");
				packet = new org.a.a.d.f(message.getJid(), org.a.a.d.j.groupchat);
			} else {
				Logger.verbose("CHAT");
				packet = new org.a.a.d.f(message.getJid(), org.a.a.d.j.chat);
			}

			packet.c(message.getBody());
			connection.a(packet);
		}
	}

	protected void ensureConnected() throws XmppException {
		if (!isConnected()) {
			throw new XmppException(new XmppErrorCode(7));
		}
	}

	protected void registerListeners() {
		connection.a(messageListener, messageListener.createFilter());
		connection.a(subscriptionListener, subscriptionListener.createFilter());
		connection.a(this.vcardListener, new org.a.a.c.c("x", "vcard-temp:x:update"));
	}
}

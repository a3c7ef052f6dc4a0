/*
 * Adapts a Smack XMPPConnection to the XmppSession contract. connect records its parameters,
 * builds a configured connection, registers packet listeners and a vcard-update parser, then logs
 * in. Any failure clears the connecting flag and surfaces as an XmppException carrying an integer
 * error code. The lock object guards the connecting flag and the connection reference, and each
 * send or query first checks isConnected under that lock. Incoming packets and connection events
 * go to listener objects that report back through the inherited callback.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.MessageType;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.VCard;
import com.pellavik.voip.service.xmpp.XmppErrorCode;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

import java.io.IOException;
import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class AsmackConnection extends XmppSession {
	private XMPPConnection connection;
	private PingTask pingTask;
	private KeepAliveTask keepAlive;

	/**
	 * Set at the start of connect and cleared when login finishes or fails. While it is true,
	 * isConnected reports false and a second connect is refused.
	 */
	private boolean connecting;
	private String host;
	protected String username;
	private String resource;
	private String password;
	private boolean useSsl;
	private int port;
	private String service;
	private static SharedState sharedState = new SharedState();

	/**
	 * Each listener holds this instance as its owner. They are created once per instance and
	 * registered again on every new connection.
	 */
	private final ConnectionEventListener connectionListener = new ConnectionEventListener(this);
	private final Object lock = new Object();
	private final ChatMessageListener messageListener = new ChatMessageListener(this);
	private final SubscriptionListener subscriptionListener = new SubscriptionListener(this);
	private org.jivesoftware.smack.PacketListener vcardListener = new VCardUpdateListener(this);

	@Override
	public void connect(String host, int port, String service, String username, String password, String resource, boolean useSsl) throws XmppException {
		// The check and the set happen together under the lock, so two concurrent connect calls
		// cannot both pass. The second one gets code 1, or code 6 if a session is already up.
		synchronized(lock) {
			if (isConnecting()) {
				throw new XmppException(new XmppErrorCode(1));
			}
			if (isConnected())
				throw new XmppException(new XmppErrorCode(6));
			setConnecting(true);
		}
		// Kept in fields because createConnection and reconnect read them again later.
		this.host = host;
		this.port = port;
		this.service = service;
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.useSsl = useSsl;

		connection = createConnection();

		registerListeners();

		// Registers the parser for the x element in the vcard-temp:x:update namespace on the
		// shared ProviderManager instance. This lets presence packets carry the
		// VCardUpdateExtension that VCardUpdateListener casts to.
		org.jivesoftware.smack.provider.ProviderManager.getInstance().addExtensionProvider("x", "vcard-temp:x:update", new VCardUpdateProvider());

		login();
	}

	@Override
	public void reconnect() throws XmppException {
		// Acts only when no connect is in flight and no session is up. disconnect first detaches
		// the old connection's listeners and closes it, then a fresh connection is built from the
		// stored parameters.
		if (!isConnecting() && !isConnected()) {
			disconnect();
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

	protected XMPPConnection createConnection() {
		Logger.debug(String.format("XMPP asmack - creating connection: %s:%s", host, port));

		ConnectionConfiguration config;
		// A blank service uses the two-argument constructor, leaving the service name to Smack's
		// default; otherwise the service is passed explicitly.
		if (StringUtils.isBlank(service)) {
			config = new ConnectionConfiguration(host, port);
		} else {
			config = new ConnectionConfiguration(host, port, service);
		}

		config.setSASLAuthenticationEnabled(true);
		// No presence is sent and no roster is loaded at login. Presence goes out only through
		// setPresence, and the roster is fetched through getRoster.
		config.setSendPresence(false);
		config.setRosterLoadedAtLogin(false);
		// With useSsl the security mode is set to required; otherwise Smack's default mode is
		// kept.
		if (useSsl) {
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		}
		// The subclass hook runs after all the settings above, so it can override any of them.
		configureConnection(config);
		return new XMPPConnection(config);
	}

	/**
	 * Override this method to provide additional configuration routines.
	 */
	protected void configureConnection(ConnectionConfiguration config) {
	}

	/**
	 * Called once connection successfully set up.
	 * Override to have some action done upon its completion.
	 */
	protected void onConnectionCreated(XMPPConnection connection) {
	}

	/**
	 * Bare address built from username and host, not service. For example, username u and host h
	 * give u@h. VCardUpdateListener compares senders against it.
	 */
	final String jid() {
		return String.format("%s@%s", username, host);
	}

	/**
	 * Runs in two phases, transport connect and then authentication. handleError always throws, so
	 * a failure in either phase ends the method before onConnected runs. The connection listener
	 * is added only after the transport connect succeeds.
	 */
	private void login() throws XmppException {
		try {
			Logger.debug(String.format("XMPP asmack - connecting: %s@%s:%d service: %s", username, host, port, service));
			connection.connect();
			connection.addConnectionListener(connectionListener);
		} catch (XMPPException error) {
			Logger.warn(String.format("XMPP asmack - exception: %s", error));
			handleError(classifyError(error), error);
		}

		try {
			sendCredentials();
		} catch (XMPPException error) {
			// A login failure whose message starts with "No response from the server" maps to code
			// 2; any other login failure maps to 4.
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

		// Clears the connecting flag, after which isConnected can return true.
		onConnected();
	}

	protected final XMPPConnection getConnection() {
		return connection;
	}

	protected void sendCredentials() throws XMPPException {
		Logger.debug(String.format("XMPP asmack - sending credentials: %s@%s", username, host));
		// The resource passed to login is a random integer from 0 to 999 written as text. For
		// example, Math.random() returning 0.4567 gives "456".
		connection.login(username, password, Integer.toString((int) (1000 * Math.random())));
		// The hook runs only after login returns without throwing.
		onConnectionCreated(getConnection());
	}

	// Maps a failed connection attempt to an error code.
	private int classifyError(XMPPException error) {
		// An IOException cause gives 2. Otherwise a packet error with code 408 gives 2, and any
		// other packet code, or no packet error at all, gives 3.
		Throwable cause = error.getWrappedThrowable();
		if (cause != null && cause instanceof IOException) {
			return 2;
		} else {
			org.jivesoftware.smack.packet.XMPPError packetError = error.getXMPPError();
			if (packetError != null) {
				switch (packetError.getCode()) {
				case 408:
					return 2;
				default:
					return 3;
				}
			}
		}
		return 3;
	}

	/**
	 * Logs the exception, clears connecting so a later connect can proceed, and always throws.
	 * Callers depend on this throw to stop.
	 */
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
		// The whole teardown runs under the lock. A second call finds connection null and only
		// logs.
		synchronized (lock) {
			if (connection != null) {
				Logger.debug(String.format("XMPP asmack - connection closing: %s@%s connecting: %b", username, host, connecting));
				if (keepAlive != null) {
					keepAlive.stop();
				}
				if (pingTask != null) {
					pingTask.stop();
				}
				removeListeners();
				// closeConnection logs and swallows any exception, so the reference is still set
				// to null afterwards.
				closeConnection();

				connection = null;
			} else {
				Logger.debug("XMPP asmack - connection close ignored - not connected");
			}
		}
	}

	protected void removeListeners() {
		connection.removePacketListener(subscriptionListener);

		connection.removePacketListener(vcardListener);

		connection.removeConnectionListener(connectionListener);
	}

	private void closeConnection() {
		try {
			connection.disconnect();
			Logger.debug(String.format("XMPP asmack - connection closed: %s@%s", username, host));
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public boolean isConnected() {
		synchronized(lock) {
			// Requires a connection reference, no connect in flight, a live socket and an
			// authenticated session.
			return connection != null && !isConnecting() && connection.isConnected() && connection.isAuthenticated();
		}
	}

	@Override
	public void setPresence(int mode, String status) throws XmppException {
		org.jivesoftware.smack.packet.Presence presence = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.available);
		// The converter maps the integer mode onto the packet; priority is fixed at 0.
		PresenceConverter.applyMode(mode, presence);
		if (status != null)
			presence.setStatus(status);
		presence.setPriority(0);

		synchronized(lock) {
			// ensureConnected takes the lock again through isConnected. Java monitors are
			// reentrant, so the thread does not block on itself.
			ensureConnected();

			// Uses the full address the server assigned at login.
			presence.setFrom(connection.getUser());
			Logger.debug(String.format("XMPP asmack - sending presence: %s", presence));
			connection.sendPacket(presence);
		}
	}

	@Override
	public void subscribe(String jid) throws XmppException {
		org.jivesoftware.smack.packet.Presence presence = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.subscribe);
		presence.setTo(jid);
		Logger.debug(String.format("XMPP asmack - sending subscription request to: %s", jid));

		synchronized (lock) {
			ensureConnected();
			connection.sendPacket(presence);
		}
	}

	@Override
	public Roster getRoster() throws XmppException {
		synchronized(lock) {
			// don't allow roster retrieval if disconnected!
			ensureConnected();

			// The wrapper is seeded by feeding each current Smack entry through onEvent. Its
			// constructor also attaches a RosterListener to the Smack roster, so every call adds
			// another listener.
			org.jivesoftware.smack.Roster xmppRoster = connection.getRoster();
			Collection entries = xmppRoster.getEntries();

			AsmackRoster roster = new AsmackRoster(xmppRoster);
			for (org.jivesoftware.smack.RosterEntry entry : (Collection<org.jivesoftware.smack.RosterEntry>) entries) {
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

			org.jivesoftware.smackx.packet.VCard vcardRequest = new org.jivesoftware.smackx.packet.VCard();
			try {
				// Fetches the vCard for jid over this connection. Any XMPPException is logged and
				// rethrown as code 0.
				vcardRequest.load(connection, jid);
				return new AsmackVCard(vcardRequest);
			} catch (XMPPException e) {
				Logger.error(e);
				throw new XmppException(new XmppErrorCode(0));
			}
		}
	}

	@Override
	public void sendMessage(XmppMessage message) throws XmppException {
		synchronized (lock) {
			ensureConnected();
			org.jivesoftware.smack.packet.Message packet;
			// GROUPCHAT maps to a groupchat packet; every other type is sent as chat.
			if (message.getType() == MessageType.GROUPCHAT) {
				Logger.verbose("GROUPCHAT");
				packet = new org.jivesoftware.smack.packet.Message(message.getJid(), org.jivesoftware.smack.packet.Message.Type.groupchat);
			} else {
				Logger.verbose("CHAT");
				packet = new org.jivesoftware.smack.packet.Message(message.getJid(), org.jivesoftware.smack.packet.Message.Type.chat);
			}

			packet.setBody(message.getBody());
			connection.sendPacket(packet);
		}
	}

	protected void ensureConnected() throws XmppException {
		if (!isConnected()) {
			// Code 7 signals a call made without a live, authenticated session.
			throw new XmppException(new XmppErrorCode(7));
		}
	}

	/**
	 * Must run after createConnection, because it attaches to the current connection. Messages of
	 * type chat or normal, all presence packets, and presence packets with the vcard update
	 * extension each go to their own listener.
	 */
	protected void registerListeners() {
		connection.addPacketListener(messageListener, messageListener.createFilter());
		connection.addPacketListener(subscriptionListener, subscriptionListener.createFilter());
		connection.addPacketListener(this.vcardListener, new org.jivesoftware.smack.filter.PacketExtensionFilter("x", "vcard-temp:x:update"));
	}
}

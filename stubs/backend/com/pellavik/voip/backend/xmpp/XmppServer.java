/*
 * The XMPP server the social hub logs in to, for tests: Apache Vysper (a served XMPP server) run in-process on
 * 127.0.0.1, one per domain ("example" for the product account and live chat, "chat.facebook.com", "gmail.com").
 * It keeps users, rosters, presences, messages and multi-user chat rooms. The small parts added through Vysper's
 * extension points are what no served server does here: the Facebook and Google token SASL mechanisms, the
 * live-chat workgroup that invites a visitor to a room (Openfire Fastpath), and vCards (VcardModule).
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.Anonymous;
import org.apache.vysper.xmpp.authorization.Plain;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmppServer {
	private final String domain;
	private final MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
	private final LoopbackEndpoint endpoint = new LoopbackEndpoint();
	private final Map tokens = new HashMap();
	private final Conference conference = new Conference("Conference");
	private final Workgroup workgroup = new Workgroup(conference);
	private String applicationId = "";
	private String tokenMechanism;
	private XMPPServer server;

	public XmppServer(String domain) {
		this.domain = domain;
	}

	/** Starts the server on a free port of 127.0.0.1 (see getPort). */
	public void start() throws Exception {
		server = new XMPPServer(domain);
		server.setStorageProviderRegistry(storage);
		server.addEndpoint(endpoint);
		List mechanisms = new ArrayList();
		if ("X-OAUTH2".equals(tokenMechanism)) {
			mechanisms.add(new OAuth2Mechanism(tokens));
		} else if ("X-FACEBOOK-PLATFORM".equals(tokenMechanism)) {
			mechanisms.add(new FacebookPlatformMechanism());
		} else {
			mechanisms.add(new Plain());
			mechanisms.add(new Anonymous());
		}
		server.setSASLMechanisms(mechanisms);
		// the loopback stream stays plain (see LoopbackEndpoint), but Vysper wants a TLS context: an empty key store
		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(null, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		keys.store(out, "none".toCharArray());
		server.setTLSCertificateInfo(new ByteArrayInputStream(out.toByteArray()), "none");
		server.start();
		server.addModule(new VcardModule());
		server.addModule(new MUCModule("conference", conference));
		server.addModule(new SaslResponseModule(tokens, applicationId));
		server.addModule(workgroup);
	}

	public void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	public int getPort() {
		return endpoint.getPort();
	}

	public String getDomain() {
		return domain;
	}

	/** A user who logs in with the password (SASL PLAIN). */
	public void addUser(String user, String password) throws Exception {
		((AccountManagement) storage.retrieve(AccountManagement.class)).addUser(EntityImpl.parse(user + "@" + domain), password);
	}

	/**
	 * Users log in with a token (set before start): "X-OAUTH2" (user and token, as Google Talk) or
	 * "X-FACEBOOK-PLATFORM" (application id and token, as Facebook chat). Else with a password (PLAIN) or anonymously.
	 */
	public void setTokenMechanism(String mechanism) {
		this.tokenMechanism = mechanism;
	}

	/** A user who logs in with a token (see setTokenMechanism). */
	public void addToken(String user, String token) throws Exception {
		tokens.put(token, user + "@" + domain);
		addUser(user, token);
	}

	/** The application id the X-FACEBOOK-PLATFORM answer must carry (set before start). */
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	/** Puts contact in the user's roster under the given name and the user in the contact's, subscribed both ways. */
	public void addRosterItem(String user, String contact, String name) throws Exception {
		RosterManager rosters = (RosterManager) storage.retrieve(RosterManager.class);
		rosters.addContact(EntityImpl.parse(user + "@" + domain), new RosterItem(EntityImpl.parse(contact + "@" + domain), name, SubscriptionType.BOTH, null));
		rosters.addContact(EntityImpl.parse(contact + "@" + domain), new RosterItem(EntityImpl.parse(user + "@" + domain), user, SubscriptionType.BOTH, null));
	}

	/** The live-chat workgroup "webchat@workgroup.<domain>". */
	public Workgroup getWorkgroup() {
		return workgroup;
	}
}

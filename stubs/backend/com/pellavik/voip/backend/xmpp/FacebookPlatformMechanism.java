/*
 * Part of the test XMPP server (see XmppServer): Facebook chat's SASL mechanism X-FACEBOOK-PLATFORM, first step.
 * It challenges the client with a method and a nonce; SaslResponseHandler checks the answer.
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.commons.codec.binary.Base64;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

class FacebookPlatformMechanism implements SASLMechanism {
	static final String NONCE = "facebook-nonce";

	@Override
	public String getName() {
		return "X-FACEBOOK-PLATFORM";
	}

	@Override
	public Stanza started(SessionContext session, SessionStateHolder state, Stanza auth) {
		String nonce = Long.toHexString(System.nanoTime());
		session.putAttribute(NONCE, nonce);
		String challenge = "version=1&method=auth.xmpp_login&nonce=" + nonce;
		return new StanzaBuilder("challenge", "urn:ietf:params:xml:ns:xmpp-sasl").addText(new String(Base64.encodeBase64(challenge.getBytes()))).build();
	}
}

/*
 * Part of the test XMPP server (see XmppServer): Google Talk's SASL mechanism X-OAUTH2. The initial response is
 * "\0user\0token" in base64; a token the server issued (XmppServer.addToken) to that user logs the user in.
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.commons.codec.binary.Base64;
import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AuthorizationResponses;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.stanza.Stanza;

import java.util.Map;

class OAuth2Mechanism implements SASLMechanism {
	private final Map tokens;

	OAuth2Mechanism(Map tokens) {
		this.tokens = tokens;
	}

	@Override
	public String getName() {
		return "X-OAUTH2";
	}

	@Override
	public Stanza started(SessionContext session, SessionStateHolder state, Stanza auth) {
		String[] parts = new String(Base64.decodeBase64(((XMLText) auth.getInnerTexts().get(0)).getText().getBytes())).split("\0");
		String jid = parts.length == 3 ? (String) tokens.get(parts[2]) : null;
		if (jid == null || !(jid.equals(parts[1]) || jid.startsWith(parts[1] + "@"))) {
			return new AuthorizationResponses().getFailureNotAuthorized();
		}
		session.setInitiatingEntity(EntityImpl.parseUnchecked(jid));
		state.setState(SessionState.AUTHENTICATED);
		return new AuthorizationResponses().getSuccess();
	}
}

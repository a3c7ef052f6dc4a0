/*
 * Part of the test XMPP server (see XmppServer): the client's answer to the X-FACEBOOK-PLATFORM challenge
 * (Vysper handles only one-step mechanisms). The answer must carry the nonce, the application id and a token
 * the server issued (XmppServer.addToken).
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.commons.codec.binary.Base64;
import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AuthorizationResponses;
import org.apache.vysper.xmpp.modules.core.sasl.AuthorizationRetriesCounter;
import org.apache.vysper.xmpp.modules.core.sasl.handler.AbstractSASLHandler;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainerImpl;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.stanza.Stanza;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits the decoded base64 text on & and URL-decodes each value, then looks up access_token in
 * the shared token map and compares nonce with the session attribute FacebookPlatformMechanism
 * set. Success sets the JID and AUTHENTICATED state and clears the retries.
 */
class SaslResponseHandler extends AbstractSASLHandler {
	private final Map tokens;
	private final String applicationId;

	SaslResponseHandler(Map tokens, String applicationId) {
		this.tokens = tokens;
		this.applicationId = applicationId;
	}

	@Override
	public String getName() {
		return "response";
	}

	@Override
	public boolean isSessionRequired() {
		return false;
	}

	@Override
	protected ResponseStanzaContainer executeWorker(Stanza stanza, SessionContext session, SessionStateHolder state) {
		Map answer = new HashMap();
		if (!stanza.getInnerTexts().isEmpty()) {
			String[] pairs = new String(Base64.decodeBase64(((XMLText) stanza.getInnerTexts().get(0)).getText().getBytes())).split("&");
			for (int i = 0; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				if (eq > 0) {
					answer.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1)));
				}
			}
		}
		String jid = (String) tokens.get(answer.get("access_token"));
		if (jid == null || !applicationId.equals(answer.get("api_key")) || !answer.get("nonce").equals(session.getAttribute(FacebookPlatformMechanism.NONCE))) {
			return new ResponseStanzaContainerImpl(new AuthorizationResponses().getFailureNotAuthorized());
		}
		session.setInitiatingEntity(EntityImpl.parseUnchecked(jid));
		state.setState(SessionState.AUTHENTICATED);
		AuthorizationRetriesCounter.removeFromSession(session);
		return new ResponseStanzaContainerImpl(new AuthorizationResponses().getSuccess());
	}
}

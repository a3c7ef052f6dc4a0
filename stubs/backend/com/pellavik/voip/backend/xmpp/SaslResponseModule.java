/*
 * Part of the test XMPP server (see XmppServer): adds SaslResponseHandler to Vysper's SASL namespace.
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;

import java.util.List;
import java.util.Map;

/**
 * Registers SaslResponseHandler for SASL-namespace stanzas, passing on the token map and
 * application id.
 */
class SaslResponseModule extends DefaultModule {
	private final Map tokens;
	private final String applicationId;

	SaslResponseModule(Map tokens, String applicationId) {
		this.tokens = tokens;
		this.applicationId = applicationId;
	}

	@Override
	public String getName() {
		return "SASL response";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	protected void addHandlerDictionaries(List dictionary) {
		dictionary.add(new NamespaceHandlerDictionary("urn:ietf:params:xml:ns:xmpp-sasl", new SaslResponseHandler(tokens, applicationId)));
	}
}

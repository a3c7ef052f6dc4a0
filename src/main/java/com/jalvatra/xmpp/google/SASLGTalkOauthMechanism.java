/*
 * Authenticates an XMPP connection with an OAuth token in place of a password. It overrides
 * authenticate to send a single auth element that carries the encoded credentials.
 */
package com.jalvatra.xmpp.google;

import java.io.IOException;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

/**
 * SASL mechanism X-OAUTH2 (Google Talk): the initial response is "\0user\0token" in base64.
 */
public class SASLGTalkOauthMechanism extends SASLMechanism {
	public static final String NAME = "X-OAUTH2";

	public SASLGTalkOauthMechanism(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	protected String getName() {
		return NAME;
	}

	@Override
	public void authenticate(String username, String host, String token) throws IOException, XMPPException {
		// The fields are kept on the SASLMechanism base for later steps of the exchange.
		this.authenticationId = username;
		this.hostname = host;
		this.password = token;
		String response = "\0" + username + "\0" + token;
		// getBytes("UTF-8") can throw UnsupportedEncodingException, which is an IOException and is
		// covered by the signature. false asks encodeBase64 for output without line breaks.
		getSASLAuthentication().send(new AuthMechanism(NAME, StringUtils.encodeBase64(response.getBytes("UTF-8"), false)));
	}
}

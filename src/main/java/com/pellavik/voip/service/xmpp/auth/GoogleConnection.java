/*
 * Registers X-OAUTH2 once, at class load, as the first-preference SASL mechanism. It then logs the
 * connection in with the account's username and password.
 */
package com.pellavik.voip.service.xmpp.auth;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.asmack.AsmackConnection;
import com.jalvatra.xmpp.google.SASLGTalkOauthMechanism;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;

public class GoogleConnection extends AsmackConnection {

	private Account account;

	static {
		SASLAuthentication.registerSASLMechanism("X-OAUTH2", SASLGTalkOauthMechanism.class);
		SASLAuthentication.supportSASLMechanism("X-OAUTH2", 0);
	}

	public GoogleConnection(Account account) {
		this.account = account;
	}

	@Override
	protected void sendCredentials() throws XMPPException {
		// The resource is a random whole number from 0 to 999 as text; for example, Math.random()
		// returning 0.4217 gives "421".
		getConnection().login(account.getUsername(), account.getPassword(),
				Integer.toString((int) (Math.random() * 1000)));

	}

}

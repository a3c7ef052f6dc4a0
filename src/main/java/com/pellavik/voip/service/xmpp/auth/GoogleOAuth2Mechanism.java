package com.pellavik.voip.service.xmpp.auth;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.asmack.AsmackConnection;
import com.jalvatra.xmpp.google.SALSGTalkOauthMechanism;

import org.a.a.af;

public class GoogleOAuth2Mechanism extends AsmackConnection {

	private Account account;

	static {
		af.a("X-OAUTH2", SALSGTalkOauthMechanism.class);
		af.a("X-OAUTH2", 0);
	}

	public GoogleOAuth2Mechanism(Account account) {
		this.account = account;
	}

	@Override
	protected void sendCredentials() {
		getConnection().a(account.getUsername(), account.getPassword(),
				Integer.toString((int) (Math.random() * 1000)));

	}

}

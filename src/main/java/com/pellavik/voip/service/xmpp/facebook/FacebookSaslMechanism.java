package com.pellavik.voip.service.xmpp.facebook;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.asmack.AsmackConnection;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.xmpp.facebook.SASLXFacebookPlatformMechanism;

import org.a.a.af;

public class FacebookSaslMechanism extends AsmackConnection {

	private Account account;

	// Registers the Facebook SASL mechanism and gives it top priority
	static{
		af.a("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMechanism.class);
		af.a("X-FACEBOOK-PLATFORM", 0);
	}

	public FacebookSaslMechanism(Account account) {
		super();
		this.account = account;
	}

	@Override
    protected void sendCredentials() {
        getConnection().a(AndroidVersion.getAppId(), account.getAccessToken(), "" + (int)((Math.random()*1000)));
    }


}

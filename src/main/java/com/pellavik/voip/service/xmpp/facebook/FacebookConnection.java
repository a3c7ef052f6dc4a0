/*
 * A connection that logs in through the X-FACEBOOK-PLATFORM SASL mechanism, using the app id and
 * the account's access token instead of a username and password. The static block registers the
 * mechanism once, when the class loads, so it applies to every connection in the process.
 */
package com.pellavik.voip.service.xmpp.facebook;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.asmack.AsmackConnection;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.xmpp.facebook.SASLXFacebookPlatformMechanism;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;

public class FacebookConnection extends AsmackConnection {

	private Account account;

	// Registers the Facebook SASL mechanism and gives it top priority
	static{
		SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMechanism.class);
		// Index 0 puts this mechanism first in Smack's preference order.
		SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
	}

	public FacebookConnection(Account account) {
		super();
		this.account = account;
	}

	@Override
    protected void sendCredentials() throws XMPPException {
        // The resource is a random integer from 0 to 999 as text. For example, a random value of
        // 0.4237 gives 423.7, which becomes "423".
        getConnection().login(AndroidVersion.getAppId(), account.getAccessToken(), "" + (int)((Math.random()*1000)));
    }


}

/*
 * Server settings for Google accounts. The host is fixed, and a bare user name or a blank domain
 * falls back to gmail.com.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.util.StringUtils;

class GoogleServerConfig extends ServerConfig {

	public GoogleServerConfig(String user, String domain, int port,
			String password) {
		super(user, domain, port, password);
	}

	@Override
	public String getUserJid() {
		String jid = super.getUserJid();
		
		if (jid.indexOf("@") < 0) {
			jid += "@gmail.com";
		}
		
		return jid;
	}

	
	@Override
	public String getHost() {
		return "talk.google.com";
	}
	
	@Override
	public String getDomain() {
		String domain = super.getDomain();
		
		// A null, empty or whitespace-only domain is replaced, so callers always get a non-blank
		// domain.
		if (StringUtils.isBlank(domain)) {
			domain = "gmail.com";
		}
		
		return domain;
	}
}

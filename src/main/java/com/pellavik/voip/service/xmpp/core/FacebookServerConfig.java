/*
 * Server settings whose host is fixed to the Facebook chat server. User, domain, port and password
 * come from the base config.
 */
package com.pellavik.voip.service.xmpp.core;

class FacebookServerConfig extends ServerConfig {

	public FacebookServerConfig(String user, String domain, int port,
			String password) {
		super(user, domain, port, password);
	}

	@Override
	public String getHost() {
		return "chat.facebook.com";
	}
}

/*
 * Supplies a GoogleServerConfig for accounts matched by the "gmail.com" server key.
 */
package com.pellavik.voip.service.xmpp.core;

public class GoogleConfigProvider extends ServerConfigProvider {

	@Override
	public String getServerKey() {
		return "gmail.com";
	}

	@Override
	public ServerConfig createConfig(String user, String domain, int port, String password) {
		return new GoogleServerConfig(user, domain, port, password);
	}

}

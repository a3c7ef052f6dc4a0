/*
 * Base provider: it builds a plain ServerConfig and has no server key. Subclasses override both to
 * serve one specific host.
 */
package com.pellavik.voip.service.xmpp.core;

public class ServerConfigProvider {

	public String getServerKey() {
		return null;
	}
	
	public ServerConfig createConfig(String user, String domain, int port, String password) {
		return new ServerConfig(user, domain, port, password);
	}
}

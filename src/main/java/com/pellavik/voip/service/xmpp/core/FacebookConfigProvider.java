/*
 * Provider kept in the registry under the Facebook chat host. The configs it builds always connect
 * to that host, whatever domain they are given.
 */
package com.pellavik.voip.service.xmpp.core;

public class FacebookConfigProvider extends ServerConfigProvider {

	@Override
	public ServerConfig createConfig(String user, String domain, int port, String password) {
		return new FacebookServerConfig(user, domain, port, password);
	}
	
	@Override
	public String getServerKey() {
		return "chat.facebook.com";
	}
}

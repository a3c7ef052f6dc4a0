package com.pellavik.voip.service.xmpp.core;

public class GmailXmppFactory extends ServerConfigProvider {

	@Override
	public String getServerKey() {
		return "gmail.com";
	}

	@Override
	public ServerConfig createConfig(String username, String password, int port, String serverName) {
		return new GoogleServerConfig(username, password, port, serverName);
	}

}

package com.pellavik.voip.service.xmpp.core;

/**
 * Where and as whom an account logs in; subclasses give the settings of known services.
 */
public class ServerConfig {
	private final String user;
	private final String domain;
	private final int port;
	private final String password;

	public ServerConfig(String user, String domain, int port, String password) {
		this.user = user;
		this.domain = domain;
		this.port = port;
		this.password = password;
	}

	public String getHost() {
		return domain;
	}

	public String getUserJid() {
		return user;
	}

	public String getDomain() {
		return domain;
	}

	public int getPort() {
		return port;
	}

	public String getPassword() {
		return password;
	}
}

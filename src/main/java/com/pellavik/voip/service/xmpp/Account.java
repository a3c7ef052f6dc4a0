/*
 * Mutable bean for an XMPP account. create fills in defaults for each type, and toContentValues
 * maps the fields onto table columns. Several setters and getters are aliases for one field: login
 * is also reached through setUsername, setUserId and getUsername; presence through getStatus,
 * setStatus and setState; token through setAccessToken; name through setDisplayName. Identity
 * rests on id alone.
 */
package com.pellavik.voip.service.xmpp;

import android.content.ContentValues;

/**
 * An XMPP account, one row of the account table.
 */
public class Account {
	/**
	 * Stays -1 until a row id is set. equals and hashCode use only this field, so any two accounts
	 * with no id set compare equal.
	 */
	private long id = -1;
	private AccountType accountType;
	private String login;
	private String password;
	private String host;
	private int port;
	private String serviceName;
	/**
	 * Uses the presence codes listed on Presence. create starts every account at 2.
	 */
	private int presence;
	private String presenceText;
	private String token;
	private long expirationTime;
	private byte[] avatar;
	private String name;
	private boolean sslEnabled;
	private boolean stored;

	/**
	 * A new account of the given type with the server of that type. Facebook signs in with its token and live
	 * chat anonymously, so their login and password only mark the account as complete.
	 */
	public static Account create(AccountType type) {
		Account account = new Account();
		account.setAccountType(type);
		// Every type gets port 5222 and an empty login and password, which the switch below then
		// overrides for each type.
		account.setPort(5222);
		account.setPresence(2);
		account.setLogin("");
		account.setPassword("");
		switch (type) {
		case FACEBOOK:
			account.setHost("chat.facebook.com");
			// For example, the password becomes "FACEBOOK" while the login stays empty.
			account.setPassword(type.name());
			break;
		case GOOGLE:
			account.setHost("gmail.com");
			break;
		case LIVECHAT:
			account.setHost("example");
			account.setLogin("anonymous");
			account.setPassword(type.name());
			break;
		default:
			// PREDEFINED, the only remaining type, gets the same host string as LIVECHAT and keeps
			// an empty login and password.
			account.setHost("example");
			break;
		}
		return account;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// The type is stored by its ordinal, which AccountType.fromCode turns back into a type, so
		// reordering the enum changes what the stored codes mean. id and stored are not written.
		values.put("account_type", accountType.ordinal());
		values.put("login", login);
		values.put("passwd", password);
		values.put("host", host);
		values.put("port", port);
		values.put("presence", presence);
		values.put("presence_text", presenceText);
		values.put("service_name", serviceName);
		values.put("token", token);
		values.put("expiration_time", expirationTime);
		values.put("avatar", avatar);
		values.put("name", name);
		// The boolean is stored as 1 or 0.
		values.put("ssl_enabled", sslEnabled ? 1 : 0);
		return values;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public AccountType getType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getUsername() {
		return login;
	}

	public void setUsername(String username) {
		this.login = username;
	}

	public void setUserId(String userId) {
		this.login = userId;
	}

	public String getJid() {
		// Joins login and host; for example, a LIVECHAT account from create gives
		// "anonymous@example". A null login gives "null@" followed by the host.
		return login + "@" + host;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public int getPresence() {
		return presence;
	}

	public void setPresence(int presence) {
		this.presence = presence;
	}

	public int getStatus() {
		return presence;
	}

	public void setStatus(int status) {
		this.presence = status;
	}

	public void setState(int state) {
		this.presence = state;
	}

	public void setPresenceText(String presenceText) {
		this.presenceText = presenceText;
	}

	public String getStatusMessage() {
		return presenceText;
	}

	public void setStatusMessage(String statusMessage) {
		this.presenceText = statusMessage;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccessToken() {
		return token;
	}

	public void setAccessToken(String token) {
		this.token = token;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public long getAccessExpires() {
		return expirationTime;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public void setDisplayName(String name) {
		this.name = name;
	}

	public boolean isSslEnabled() {
		return sslEnabled;
	}

	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public void setStored(boolean stored) {
		this.stored = stored;
	}

	@Override
	public boolean equals(Object other) {
		// Only id counts, so two objects with different fields but the same id are equal.
		return other instanceof Account && ((Account) other).id == id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
		// consistent with equals. For example, id -1 gives 0.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		// Prints id, type and login@host:port. The password and token are not included.
		return String.format("Account(%d, %s, %s@%s:%d)", id, accountType, login, host, port);
	}
}

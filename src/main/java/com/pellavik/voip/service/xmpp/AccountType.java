package com.pellavik.voip.service.xmpp;

/**
 * Kind of an XMPP account. The ordinal is the code stored in the account table.
 */
public enum AccountType {
	FACEBOOK, LIVECHAT, GOOGLE, PREDEFINED;

	public static AccountType fromCode(int code) {
		return values()[code];
	}
}

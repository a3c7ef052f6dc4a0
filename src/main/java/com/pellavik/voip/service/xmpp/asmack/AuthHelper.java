package com.pellavik.voip.service.xmpp.asmack;

/**
 * Login state left over between connection attempts; there is none to clear.
 */
public class AuthHelper {
	public static void reset() {
	}
}

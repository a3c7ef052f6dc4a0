/*
 * Connection lifecycle values the manager records per account and passes to hub listeners.
 */
package com.pellavik.voip.service.xmpp.core;

public enum ConnectionState {

    DISCONNECTED,
    CONNECTION_ERROR,
	CONNECTING,
    AUTHENTICATING,
    CONNECTED
}

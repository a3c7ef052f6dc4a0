package com.pellavik.voip.service.xmpp.connection;

/**
 * A listener added to a session; it hears the session's callback events.
 */
public interface SessionListener extends ConnectionCallback {
}

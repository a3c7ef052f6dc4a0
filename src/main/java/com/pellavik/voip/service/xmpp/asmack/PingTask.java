package com.pellavik.voip.service.xmpp.asmack;

/**
 * Pings the server of a connection; none is started for now.
 */
class PingTask {
	void stop() {
	}
}

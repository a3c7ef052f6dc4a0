package com.pellavik.voip.service.xmpp.asmack;

/**
 * Keeps a connection alive; none is started for now.
 */
class KeepAliveTask {
	void stop() {
	}
}

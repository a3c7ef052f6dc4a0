package com.pellavik.voip.service.xmpp.asmack;

/**
 * State shared by the connections; holds nothing yet.
 */
class SharedState {
}

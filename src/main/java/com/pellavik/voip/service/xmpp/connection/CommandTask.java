package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.command.XmppCommand;
import com.jalvatra.util.Logger;

class CommandTask implements Runnable {
	final XmppConnection connection;
	final XmppCommand command;

	CommandTask(XmppConnection connection, XmppCommand command) {
		this.connection = connection;
		this.command = command;
	}

	@Override
	public void run() {
		try {
			Logger.debug("XMPP - executing command: " + command);
			command.execute(connection.session, connection.dispatcher.getDispatcher());
		} catch (XmppException e) {
			Logger.warn(String.format("XMPP - command %s failed: %s", command, e.getErrorCode()));
		}
	}
}

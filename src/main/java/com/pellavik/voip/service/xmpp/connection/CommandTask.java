/*
 * Runnable that runs one XmppCommand against the queue's session and dispatcher. It logs the
 * command before running it, and logs the error code if the command fails.
 */
package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.command.XmppCommand;
import com.jalvatra.util.Logger;

class CommandTask implements Runnable {
	final CommandQueue queue;
	final XmppCommand command;

	CommandTask(CommandQueue queue, XmppCommand command) {
		this.queue = queue;
		this.command = command;
	}

	@Override
	public void run() {
		try {
			Logger.debug("XMPP - executing command: " + command);
			command.execute(queue.session, queue.dispatcher.getDispatcher());
		} catch (XmppException e) {
			Logger.warn(String.format("XMPP - command %s failed: %s", command, e.getErrorCode()));
		}
	}
}

/*
 * Runs the commands of one session one at a time, in submission order, on its own single worker
 * thread.
 */
package com.pellavik.voip.service.xmpp.connection;

import com.pellavik.voip.service.xmpp.command.XmppCommand;
import com.pellavik.voip.service.xmpp.core.DispatcherHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the commands of one session in order, off the UI thread.
 */
public class CommandQueue {
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	final XmppSession session;
	final DispatcherHolder dispatcher;

	public CommandQueue(XmppSession session, DispatcherHolder dispatcher) {
		this.session = session;
		this.dispatcher = dispatcher;
	}

	public void submit(XmppCommand command) {
		executor.execute(new CommandTask(this, command));
	}

	public void disconnect() {
		// shutdown lets commands already queued finish, but any later submit throws
		// RejectedExecutionException. The session itself is not disconnected here.
		executor.shutdown();
	}
}

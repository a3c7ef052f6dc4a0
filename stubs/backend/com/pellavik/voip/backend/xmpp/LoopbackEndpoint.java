/*
 * Part of the test XMPP server (see XmppServer): Vysper's TCP endpoint, bound to 127.0.0.1 on a free port.
 * Its streams count as encrypted from the start, so Vysper offers the SASL mechanisms without STARTTLS
 * (no certificate is needed on the loopback).
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;

import java.io.IOException;
import java.net.InetSocketAddress;

class LoopbackEndpoint extends IoFilterAdapter implements Endpoint {
	private ServerRuntimeContext context;
	private NioSocketAcceptor acceptor;

	@Override
	public void setServerRuntimeContext(ServerRuntimeContext context) {
		this.context = context;
	}

	@Override
	public void start() throws IOException {
		acceptor = new NioSocketAcceptor();
		DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
		filters.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
		filters.addLast("plain", this);
		acceptor.setFilterChainBuilder(filters);
		XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
		handler.setServerRuntimeContext(context);
		acceptor.setHandler(handler);
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
	}

	@Override
	public void sessionOpened(NextFilter next, IoSession session) throws Exception {
		((SessionStateHolder) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER)).setState(SessionState.ENCRYPTED);
		next.sessionOpened(session);
	}

	int getPort() {
		return acceptor.getLocalAddress().getPort();
	}

	@Override
	public void stop() {
		acceptor.unbind();
		acceptor.dispose();
	}
}

/*
 * Part of the test XMPP server (see XmppServer): Vysper's TCP endpoint, bound to 127.0.0.1 on a free port.
 * Its streams count as encrypted from the start, so Vysper offers the SASL mechanisms without STARTTLS
 * (no certificate is needed on the loopback). Its stanzas are worked on one after the other: Vysper's own pool of
 * threads may work on two of a session's stanzas at once, and then the answer to a bind can go out with the XML
 * prolog of the stream just restarted after SASL, where the client's parser stops. And as Vysper's codec shares one
 * UTF-8 encoder and decoder among all sessions of all servers, they are used by one thread at a time.
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaBuilderFactory;
import org.apache.vysper.mina.codec.StanzaWriterProtocolEncoder;
import org.apache.vysper.xml.decoder.XMPPDecoder;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.stanza.Stanza;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class LoopbackEndpoint extends IoFilterAdapter implements Endpoint {
	private ServerRuntimeContext context;
	private NioSocketAcceptor acceptor;
	private final ExecutorService inOrder = Executors.newSingleThreadExecutor();
	private final ProtocolWorker worker = new ProtocolWorker();

	@Override
	public void setServerRuntimeContext(ServerRuntimeContext context) {
		this.context = context;
	}

	@Override
	public void start() throws IOException {
		acceptor = new NioSocketAcceptor();
		DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
		filters.addLast("xmppCodec", new ProtocolCodecFilter(new StanzaWriterProtocolEncoder() {
			@Override
			public void encode(IoSession session, Object stanza, ProtocolEncoderOutput out) throws Exception {
				synchronized (CharsetUtil.class) {
					super.encode(session, stanza, out);
				}
			}
		}, new XMPPDecoder(new StanzaBuilderFactory()) {
			@Override
			protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
				synchronized (CharsetUtil.class) {
					return super.doDecode(session, in, out);
				}
			}
		}));
		filters.addLast("plain", this);
		acceptor.setFilterChainBuilder(filters);
		XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
			@Override
			public void messageReceived(final IoSession session, final Object message) throws Exception {
				if (!(message instanceof Stanza)) {
					super.messageReceived(session, message);
					return;
				}
				inOrder.execute(new Runnable() {
					@Override
					public void run() {
						worker.processStanza(context, (SessionContext) session.getAttribute(ATTRIBUTE_VYSPER_SESSION), (Stanza) message,
								(SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER));
					}
				});
			}
		};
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
		inOrder.shutdownNow();
	}
}

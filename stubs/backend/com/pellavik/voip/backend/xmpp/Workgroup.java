/*
 * Part of the test XMPP server (see XmppServer): the live-chat workgroup "webchat@workgroup.<domain>", the part
 * of Openfire Fastpath the app talks to. A visitor's message to it opens a request: the workgroup picks a room
 * of the multi-user chat service, opens it and invites the visitor to it (<x xmlns="jabber:x:conference" jid="room"/>).
 * The agent side is the test: takeRequest() returns the request, and the agent joins the room.
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLSemanticError;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Workgroup extends DefaultModule implements Component, StanzaProcessor {
	private final BlockingQueue requests = new LinkedBlockingQueue();
	private final Conference conference;
	private ServerRuntimeContext context;
	private int rooms;

	/** One visitor's request: who asked, the opening message, its chat state and nickname, the room invited to. */
	public static class Request {
		public String visitor;
		public String body;
		public String xml;
		public String room;
	}

	Workgroup(Conference conference) {
		this.conference = conference;
	}

	@Override
	public void initialize(ServerRuntimeContext context) {
		super.initialize(context);
		this.context = context;
	}

	@Override
	public String getName() {
		return "workgroup";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String getSubdomain() {
		return "workgroup";
	}

	@Override
	public StanzaProcessor getStanzaProcessor() {
		return this;
	}

	@Override
	public synchronized void processStanza(ServerRuntimeContext context, SessionContext session, Stanza stanza, SessionStateHolder state) {
		if (!MessageStanza.isOfType(stanza)) {
			return;
		}
		Request request = new Request();
		request.visitor = stanza.getFrom().getFullQualifiedName();
		request.xml = new Renderer(stanza).getComplete();
		try {
			request.body = new MessageStanza(stanza).getBody(null);
		} catch (XMLSemanticError e) {
			throw new IllegalStateException(e);
		}
		request.room = "livechat" + (++rooms) + "@conference." + context.getServerEnitity().getDomain();
		conference.createRoom(EntityImpl.parseUnchecked(request.room), "Live chat");
		Stanza invite = new StanzaBuilder("message", "jabber:client").addAttribute("from", stanza.getTo().getFullQualifiedName())
				.addAttribute("to", request.visitor).startInnerElement("x", "jabber:x:conference").addAttribute("jid", request.room).endInnerElement().build();
		try {
			this.context.getStanzaRelay().relay(stanza.getFrom(), invite, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
		} catch (DeliveryException e) {
			throw new IllegalStateException(e);
		}
		requests.add(request);
	}

	@Override
	public void processTLSEstablished(SessionContext session, SessionStateHolder state) {
	}

	/** The next visitor's request, waiting up to the given seconds; null if none came. */
	public Request takeRequest(int seconds) throws InterruptedException {
		return (Request) requests.poll(seconds, TimeUnit.SECONDS);
	}
}

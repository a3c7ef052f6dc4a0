/*
 * Part of the test XMPP server (see XmppServer): vcard-temp (XEP-0054), users save their own vCard and read
 * anyone's. Vysper's own module returns a stored vCard as escaped text, which clients can't read, so this one
 * keeps and returns the vCard element itself.
 */
package com.pellavik.voip.backend.xmpp;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps vCard elements in memory, keyed by bare JID. A set stores the session user's card, and a
 * get reads the addressed JID's card, or the session user's when there is no to. An empty vCard
 * element is returned when none is stored.
 */
class VcardModule extends DefaultModule {
	private final Map cards = new HashMap();

	@Override
	public String getName() {
		return "vcard-temp";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	protected void addHandlerDictionaries(List dictionary) {
		dictionary.add(new NamespaceHandlerDictionary("vcard-temp", new VcardHandler()));
	}

	class VcardHandler extends DefaultIQHandler {
		@Override
		protected boolean verifyNamespace(Stanza stanza) {
			return verifyInnerNamespace(stanza, "vcard-temp");
		}

		@Override
		protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
			synchronized (cards) {
				cards.put(session.getInitiatingEntity().getBareJID().getFullQualifiedName(), stanza.getFirstInnerElement());
			}
			return StanzaBuilder.createIQStanza(null, stanza.getFrom(), IQStanzaType.RESULT, stanza.getID()).build();
		}

		@Override
		protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
			String jid = (stanza.getTo() == null ? session.getInitiatingEntity() : stanza.getTo()).getBareJID().getFullQualifiedName();
			StanzaBuilder result = StanzaBuilder.createIQStanza(stanza.getTo(), stanza.getFrom(), IQStanzaType.RESULT, stanza.getID());
			synchronized (cards) {
				if (cards.get(jid) != null) {
					return result.addPreparedElement((XMLElement) cards.get(jid)).build();
				}
			}
			return result.startInnerElement("vCard", "vcard-temp").endInnerElement().build();
		}
	}
}

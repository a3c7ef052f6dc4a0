package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppMessage;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

/**
 * Messages listener.
 */
public class ChatMessageListener implements org.a.a.n {
	final AsmackConnection owner;

	/**
	 * Create listener for message events associated with connection
	 * @param owner connection of interest
	 */
	public ChatMessageListener(AsmackConnection owner) {
		this.owner = owner;
	}

	public org.a.a.c.d createFilter() {
		return new org.a.a.c.b_2(new org.a.a.c.a_2(org.a.a.d.j.chat), new org.a.a.c.a_2(org.a.a.d.j.normal));
	}

	@Override
	public void a(org.a.a.d.k packet) {
		org.a.a.d.f message = (org.a.a.d.f)packet;
		Logger.info(describeMessage(message));

		String body = message.c();
		String sender = message.j();
		if (!StringUtils.isBlank(sender) && !StringUtils.isBlank(body)) {
			XmppMessage xmppMessage = new XmppMessage(sender, body);
			owner.callback.onMessageReceived(owner, xmppMessage);
		}
	}

	private String describeMessage(org.a.a.d.f message) {
		return String.format("XMPP asmack - message packet received type: %s sender: %s body: %s", message.a(), message.j(), message.c());
	}
}

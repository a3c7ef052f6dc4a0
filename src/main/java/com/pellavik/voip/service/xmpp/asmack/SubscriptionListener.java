package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

class SubscriptionListener implements org.a.a.n {
	final AsmackConnection owner;

	/**
	 * Create listener for subscription events associated with connection
	 * @param owner connection of interest
	 */
	SubscriptionListener(AsmackConnection owner) {
		this.owner = owner;
	}

	public org.a.a.c.d createFilter() {
		return new org.a.a.c.f(org.a.a.d.m.class);
	}

	@Override
	public void a(org.a.a.d.k packet) {
		org.a.a.d.m presence = (org.a.a.d.m)packet;
		if (presence.b() == org.a.a.d.o.subscribe) {
			String sender = presence.j();
			if (!StringUtils.isBlank(sender)) {
				Logger.info(String.format("XMPP asmack - subscription request arrived from: %s", sender));
				owner.callback.onSubscriptionRequest(owner, sender);
			}
		}
	}
}

package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.jalvatra.util.Logger;

/**
 * Listener for asmack events. Delegates asmack event handling to the managing class.
 */
class VCardUpdateListener implements org.a.a.n {
	final AsmackConnection owner;

	/**
	 * Create listener for VCard events associated with connection
	 * @param owner connection of interest
	 */
	VCardUpdateListener(AsmackConnection owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(org.a.a.d.k packet) {
		if (packet instanceof org.a.a.d.m) {
			org.a.a.d.m presence = (org.a.a.d.m)packet;
			org.a.a.d.l update = presence.c("x", "vcard-temp:x:update");
			if (update != null) {
				VCardUpdateExtension vcardUpdate = (VCardUpdateExtension)update;
				if (vcardUpdate != null) {
					String from = org.a.a.i.k.d(presence.j());
					if (!owner.jid().equals(from)) {
						String photoHash = vcardUpdate.getPhotoHash();
						if (photoHash != null && !photoHash.equals("")) {
							XmppAttachment attachment = new XmppAttachment(from, photoHash);
							Logger.info(String.format("vCard:x:update ready!", attachment));
							owner.callback.onAttachment(owner, attachment);
						}
					}					
				}
			}
		}
	}
}

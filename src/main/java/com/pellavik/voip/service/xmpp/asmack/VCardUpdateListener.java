/*
 * Watches presence packets that carry the vcard-temp:x:update extension. For a sender other than
 * this user with a non-empty photo hash, it reports an XmppAttachment through the owner's
 * callback. It relies on the provider registered in connect to parse the extension.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.XmppAttachment;
import com.jalvatra.util.Logger;

/**
 * Listener for asmack events. Delegates asmack event handling to the managing class.
 */
class VCardUpdateListener implements org.jivesoftware.smack.PacketListener {
	final AsmackConnection owner;

	/**
	 * Create listener for VCard events associated with connection
	 * @param owner connection of interest
	 */
	VCardUpdateListener(AsmackConnection owner) {
		this.owner = owner;
	}
	
	@Override
	public void processPacket(org.jivesoftware.smack.packet.Packet packet) {
		// The instanceof check guards the cast; packets of other types are ignored.
		if (packet instanceof org.jivesoftware.smack.packet.Presence) {
			org.jivesoftware.smack.packet.Presence presence = (org.jivesoftware.smack.packet.Presence)packet;
			org.jivesoftware.smack.packet.PacketExtension update = presence.getExtension("x", "vcard-temp:x:update");
			if (update != null) {
				// The cast holds because connect registers VCardUpdateProvider for this element
				// and namespace.
				VCardUpdateExtension vcardUpdate = (VCardUpdateExtension)update;
				if (vcardUpdate != null) {
					// Strips the resource, so u@h/r becomes u@h and can be compared with
					// owner.jid() to skip the user's own updates.
					String from = org.jivesoftware.smack.util.StringUtils.parseBareAddress(presence.getFrom());
					if (!owner.jid().equals(from)) {
						String photoHash = vcardUpdate.getPhotoHash();
						// A null or empty hash is skipped, so nothing is reported for it.
						if (photoHash != null && !photoHash.equals("")) {
							XmppAttachment attachment = new XmppAttachment(from, photoHash);
							Logger.info(String.format("vCard:x:update ready! %s", attachment));
							owner.callback.onAttachment(owner, attachment);
						}
					}					
				}
			}
		}
	}
}

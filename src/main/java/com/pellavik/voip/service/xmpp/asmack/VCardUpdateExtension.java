package com.pellavik.voip.service.xmpp.asmack;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The vcard-temp:x:update element of a presence: the hash of the contact's current photo.
 */
class VCardUpdateExtension implements PacketExtension {
	private final String photoHash;

	VCardUpdateExtension(String photoHash) {
		this.photoHash = photoHash;
	}

	String getPhotoHash() {
		return photoHash;
	}

	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "vcard-temp:x:update";
	}

	@Override
	public String toXML() {
		return "<x xmlns='vcard-temp:x:update'>" + (photoHash == null ? "" : "<photo>" + photoHash + "</photo>") + "</x>";
	}
}

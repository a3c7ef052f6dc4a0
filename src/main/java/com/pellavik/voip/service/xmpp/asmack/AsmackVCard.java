/*
 * Wraps a Smack vCard packet as the app's VCard. Avatar and hash calls pass straight through, and
 * toString shows only the hash.
 */
package com.pellavik.voip.service.xmpp.asmack;

import com.pellavik.voip.service.xmpp.VCard;

class AsmackVCard implements VCard {
	private final org.jivesoftware.smackx.packet.VCard vcard;

	AsmackVCard(org.jivesoftware.smackx.packet.VCard vcard) {
		this.vcard = vcard;
	}

	@Override
	public byte[] getAvatar() {
		return vcard.getAvatar();
	}

	@Override
	public String getAvatarHash() {
		return vcard.getAvatarHash();
	}

	@Override
	public String toString() {
		return "VCard(" + vcard.getAvatarHash() + ")";
	}
}

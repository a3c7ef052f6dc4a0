/*
 * Read-only view of a contact's vCard: the avatar bytes and the avatar's hash.
 */
package com.pellavik.voip.service.xmpp;

public interface VCard {
	byte[] getAvatar();

	String getAvatarHash();
}

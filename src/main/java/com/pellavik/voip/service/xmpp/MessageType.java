/*
 * Kind of XMPP message: a one-to-one chat or a group chat.
 */
package com.pellavik.voip.service.xmpp;

public enum MessageType {
	CHAT, GROUPCHAT
}

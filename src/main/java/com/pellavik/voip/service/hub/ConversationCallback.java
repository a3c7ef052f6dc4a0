/*
 * Receives a message cursor after each conversation refresh, and presence changes for the open
 * contact.
 */
package com.pellavik.voip.service.hub;

import android.database.Cursor;

import com.pellavik.voip.service.xmpp.Presence;

public interface ConversationCallback {
	void onConversationLoaded(ChatItem item, Cursor cursor);

	void onConversationUpdated(ChatItem item, Presence presence);
}

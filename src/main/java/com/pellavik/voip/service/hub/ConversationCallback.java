package com.pellavik.voip.service.hub;

import android.database.Cursor;

import com.pellavik.voip.service.xmpp.Presence;

public abstract interface ConversationCallback {
	public abstract void onConversationLoaded(ChatItem item, Cursor cursor);

	public abstract void onConversationUpdated(ChatItem item, Presence presence);
}

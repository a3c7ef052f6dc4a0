package com.pellavik.voip.service.xmpp;

import java.util.List;

/**
 * Told when the live-chat conversations change.
 */
public interface ChatListListener {
	void onChatsChanged(List chats);
}

/*
 * Receives conversation callbacks and re-posts them with runOnUiThread on the fragment's activity,
 * so view changes happen on the UI thread.
 */
package com.pellavik.voip.reliance.social;

import android.database.Cursor;

import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.hub.ConversationCallback;
import com.pellavik.voip.service.xmpp.Presence;

class SingleChatListener implements ConversationCallback {

	final SingleChatFragment fragment;
	
	SingleChatListener(SingleChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onConversationLoaded(ChatItem contact, Cursor messages) {
        // Cursors loaded for any other contact are ignored, so they cannot replace this chat's
        // list.
        if(fragment.contact.equals(contact)) {
        	fragment.getActivity().runOnUiThread(new CursorUpdateTask(this, messages));
        }
    }

	@Override
	public void onConversationUpdated(ChatItem contact, Presence status) {
		 // Presence updates are applied without a contact check.
		 fragment.getActivity().runOnUiThread(new PresenceUpdateTask(this, status));
	}
	
}

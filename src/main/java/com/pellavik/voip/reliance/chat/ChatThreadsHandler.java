/*
 * Delivers loaded chat threads to the fragment's adapter on the thread that owns this handler,
 * filtered by whatever search query the fragment holds.
 */
package com.pellavik.voip.reliance.chat;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.messages.StoredMessage;

import java.util.List;

class ChatThreadsHandler extends Handler{

	final ChatThreadsFragment container;
	
	ChatThreadsHandler(ChatThreadsFragment container){
		this.container = container;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Only what 0, the code ThreadLoaderThread sends, is handled; any other code is ignored.
		switch(msg.what){
		case 0:
			// The obj is cast unchecked to a list of StoredMessage, which relies on the sender
			// putting such a list there.
			this.container.threadAdapter.setThreads((List<StoredMessage>)msg.obj, container.searchQuery);
			break;
		}
		
	}

}

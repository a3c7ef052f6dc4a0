/*
 * Loads all stored messages off the main thread and posts them to the fragment's handler, which
 * passes them to the thread adapter.
 */
package com.pellavik.voip.reliance.chat;

import android.os.Message;

import java.util.List;

class ThreadLoaderThread extends Thread{
	
	final ChatThreadsFragment container;
	
	ThreadLoaderThread(ChatThreadsFragment container){
		this.container = container;
	}

	@Override
	public void run() {
        List messages = this.container.messageStore.getAllMessages();
        // The what code 0 must match the only case ChatThreadsHandler handles, or the list is
        // dropped.
        Message msg = container.handler.obtainMessage(0, messages);
        container.handler.sendMessage(msg);		
	}	
}

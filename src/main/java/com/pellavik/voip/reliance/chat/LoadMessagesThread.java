/*
 * Loads the contact's messages from the store, with type 0, off the UI thread and posts the list
 * to the fragment's handler as MESSAGES_LOADED.
 */
package com.pellavik.voip.reliance.chat;

import android.os.Message;

import java.util.List;

class LoadMessagesThread extends Thread {
    final ChatSingleThreadFragment fragment;

    LoadMessagesThread(ChatSingleThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List messages = fragment.messageStore.getMessages(0, fragment.contact.getNumber());
        Message msg = fragment.handler.obtainMessage(ChatSingleThreadFragment.MESSAGES_LOADED, messages);
        fragment.handler.sendMessage(msg);
    }
}

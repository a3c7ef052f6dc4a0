/*
 * Applies the results of background work to the chat fragment on the looper of the thread that
 * created the fragment. A loaded message list replaces the adapter's contents, and a single
 * changed message updates its row. Before a list is shown, each loaded message carrying flag value
 * 3 is marked read and saved, and the unread count and unread-thread entry for its address are
 * lowered.
 */
package com.pellavik.voip.reliance.chat;

import android.os.Handler;
import android.os.Message;

import com.pellavik.voip.settings.NotificationType;
import com.pellavik.voip.util.NotificationHelper;
import com.jalvatra.messages.StoredMessage;

import java.util.List;

class ChatHandler extends Handler {
    final ChatSingleThreadFragment fragment;

    ChatHandler(ChatSingleThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ChatSingleThreadFragment.MESSAGES_LOADED:
                List msgs = (List) msg.obj;

                for(int i = 0; i < msgs.size(); i++) {
                    StoredMessage m = (StoredMessage) msgs.get(i);
                    // Each matching message lowers the unread count by one, so a list with two
                    // such messages subtracts two.
                    if(m.getFlags()==3) {
                        NotificationHelper.clearMessageNotification(fragment.getActivity());
                        m.removeFlags(3);
                        m.addFlags(0);
                        m.setRead(true);

                        fragment.prefs.updateCount(NotificationType.UNREAD_SIP_MESSAGES, -1);
                        fragment.prefs.removeUnreadThread(NotificationType.UNREAD_SIP_MESSAGES, m.getAddress());
                        fragment.messageStore.updateMessage(m);
                    }
                }

                fragment.messageAdapter.setMessages(msgs);

                break;
            case ChatSingleThreadFragment.MESSAGE_ADDED:
                StoredMessage m = (StoredMessage) msg.obj;
                if(m!=null) {
                    fragment.messageAdapter.updateMessage(m);
                }
                break;
        }
    }
}

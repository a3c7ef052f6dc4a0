package com.pellavik.voip.reliance.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.messages.StoredMessage;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ChatSingleThreadFragment fragment;

    MessageItemClickListener(ChatSingleThreadFragment chatSingleThreadFragment) {
        this.fragment = chatSingleThreadFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        StoredMessage message = fragment.messageAdapter.getMessage(i);
        fragment.showThreadMenu(message);
    }
}

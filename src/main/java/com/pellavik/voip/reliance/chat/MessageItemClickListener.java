/*
 * Opens the delete, copy and forward menu for a tapped row, mapping the list position to a stored
 * message through the fragment's adapter.
 */
package com.pellavik.voip.reliance.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.messages.StoredMessage;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ChatSingleThreadFragment fragment;

    MessageItemClickListener(ChatSingleThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StoredMessage message = fragment.messageAdapter.getMessage(position);
        fragment.showThreadMenu(message);
    }
}

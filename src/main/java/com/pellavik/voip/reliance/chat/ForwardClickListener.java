/*
 * Forwards the menu's message by having the fragment open a new chat with the body as the draft,
 * then closes the thread menu dialog.
 */
package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.StoredMessage;

class ForwardClickListener implements View.OnClickListener {
    final ChatSingleThreadFragment fragment;
    final StoredMessage message;
    final Dialog dialog;

    ForwardClickListener(ChatSingleThreadFragment fragment, StoredMessage message, Dialog dialog) {
        this.fragment = fragment;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.forwardMessage(message);
        dialog.dismiss();
    }
}

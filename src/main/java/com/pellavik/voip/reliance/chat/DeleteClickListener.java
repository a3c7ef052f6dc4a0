/*
 * Deletes the message chosen in the thread menu through the fragment and then closes that menu's
 * dialog; the message and the dialog are fixed when the menu is built.
 */
package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.StoredMessage;

class DeleteClickListener implements View.OnClickListener {
    final ChatSingleThreadFragment fragment;
    final StoredMessage message;
    final Dialog dialog;

    DeleteClickListener(ChatSingleThreadFragment fragment, StoredMessage message, Dialog dialog) {
        this.fragment = fragment;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.deleteMessage(message);
        dialog.dismiss();
    }
}

/*
 * Copies a chat message's body to the system clipboard and closes the thread menu dialog that
 * created this listener. The body serves as both the clip label and the clip text.
 */
package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.jalvatra.messages.StoredMessage;

class CopyClickListener implements View.OnClickListener {
    final ChatSingleThreadFragment fragment;
    final StoredMessage message;
    final Dialog dialog;

    CopyClickListener(ChatSingleThreadFragment fragment, StoredMessage message, Dialog dialog) {
        this.fragment = fragment;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The clipboard is fetched through the fragment's activity at click time, so the fragment
        // must still be attached.
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(message.getBody(), message.getBody()));
        dialog.dismiss();
    }
}

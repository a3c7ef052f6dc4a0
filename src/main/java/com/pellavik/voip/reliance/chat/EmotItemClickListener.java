/*
 * Inserts the tapped emoticon's text plus a trailing space into the chat input, replacing any
 * selected text or inserting at the cursor.
 */
package com.pellavik.voip.reliance.chat;

import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.messages.Emoticon;
import com.jalvatra.util.Logger;

class EmotItemClickListener implements AdapterView.OnItemClickListener {
    final ChatSingleThreadFragment fragment;

    EmotItemClickListener(ChatSingleThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Emoticon emoticon = (Emoticon) adapterView.getAdapter().getItem(position);
        Logger.logDebug("ChatSingleThreatFragment onEmotSelected: " + emoticon);

        // The selection ends can come in either order, so min and max form the range: with start 7
        // and end 3, characters 3 to 7 are replaced, and with both at 5 the text is inserted at 5.
        int start = fragment.inputField.getSelectionStart();
        int end = fragment.inputField.getSelectionEnd();

        String str = emoticon.getText() + " ";
        fragment.inputField.getText().replace(Math.min(start, end), Math.max(start, end), str, 0, str.length());
    }
}

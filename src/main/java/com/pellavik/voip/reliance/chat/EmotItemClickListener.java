package com.pellavik.voip.reliance.chat;

import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.messages.Emoticon;
import com.jalvatra.util.Logger;

class EmotItemClickListener implements AdapterView.OnItemClickListener {
    final ChatSingleThreadFragment fragment;

    EmotItemClickListener(ChatSingleThreadFragment chatSingleThreadFragment) {
        this.fragment = chatSingleThreadFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Emoticon emoticon = (Emoticon) adapterView.getAdapter().getItem(i);
        Logger.logDebug("ChatSingleThreatFragment onEmotSelected: " + emoticon);

        int s = fragment.inputField.getSelectionStart();
        int e = fragment.inputField.getSelectionEnd();

        String str = emoticon.getText() + " ";
        fragment.inputField.getText().replace(Math.min(s, e), Math.max(s, e), str, 0, str.length());
    }
}

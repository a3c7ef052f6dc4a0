/*
 * Inserts the tapped emoticon's text, followed by one space, into the message input at the caret,
 * replacing any selected text.
 */
package com.pellavik.voip.reliance.social;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pellavik.voip.messages.Emoticon;
import com.jalvatra.util.Logger;

class EmotPickListener implements AdapterView.OnItemClickListener {

	final SingleChatFragment fragment;
	final EditText input;
	
	EmotPickListener(SingleChatFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Emoticon emoticon = (Emoticon) parent.getAdapter().getItem(position);
    	Logger.debug("ChatSingleThreatFragment onEmotSelected: " + emoticon);
    	
    	// Selection start and end can come in either order, so min and max put them in order
    	// before replacing.
    	int selectionStart = input.getSelectionStart();
        int selectionEnd = input.getSelectionEnd();

    	String emotText = emoticon.getText() + " ";
    	// With an empty selection (start equals end, e.g. both 5) this is a plain insert at 5.
    	// Otherwise the selected range is replaced by the emoticon text and its trailing space.
    	input.getText().replace(Math.min(selectionStart, selectionEnd), 
    			Math.max(selectionStart, selectionEnd), emotText, 0, emotText.length());
	}

}

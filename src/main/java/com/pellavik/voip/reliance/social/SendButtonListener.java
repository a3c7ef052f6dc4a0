/*
 * Sends the typed chat text when the send button is tapped, then hides the soft keyboard and
 * clears the input.
 */
package com.pellavik.voip.reliance.social;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SendButtonListener implements View.OnClickListener {

	final SingleChatFragment fragment;
	final EditText input;
	
	SendButtonListener(SingleChatFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}
	
	@Override
	public void onClick(View v) {
        // Trimming comes first, so input of only whitespace, e.g. three spaces, becomes empty.
        String message = input.getText().toString().trim();
        // On empty text nothing is sent, the keyboard stays open and the input is left unchanged.
        if (!"".equals(message)) {
        	fragment.sendMessage(message);
        	InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(
        		Context.INPUT_METHOD_SERVICE);
        	// The input's window token tells the input method which window's keyboard to hide.
        	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            input.setText(""); 	
        }
	}
	
}

/*
 * Handles the send button: it logs the action, sends the input text through the fragment, hides
 * the keyboard and clears the input.
 */
package com.pellavik.voip.reliance.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pellavik.voip.util.Analytics;

class SendClickListener implements View.OnClickListener {
    final ChatSingleThreadFragment fragment;

    SendClickListener(ChatSingleThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("New Chat", "Action;Send;;;;;;;;;");
        fragment.sendText(fragment.inputField.getText().toString());

        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.inputField.getWindowToken(), 0);

        // The input is cleared whatever sendText returned, so blank text is simply discarded.
        fragment.inputField.setText("");
    }
}

/*
 * Handles the delete entry of a message's long-press menu. It passes the chosen row to the
 * fragment, which hands the stored message to the conversation manager, then it dismisses the menu
 * dialog.
 */
package com.pellavik.voip.reliance.social;

import android.app.Dialog;
import android.view.View;

import com.pellavik.voip.service.hub.MessageRow;

class DeleteMessageListener implements View.OnClickListener {

	final SingleChatFragment fragment;
	final MessageRow message;
	final Dialog dialog; 
	
	DeleteMessageListener(SingleChatFragment fragment, MessageRow message, Dialog dialog) {
		this.fragment = fragment;
		this.message = message;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		fragment.deleteMessage(message);
		dialog.dismiss();
	}
}

/*
 * Copies a chat message's body to the system clipboard when the copy entry of the message menu is
 * tapped, then closes that menu dialog. The clipboard service is reached through the fragment's
 * activity, so the fragment must still be attached when the click arrives.
 */
package com.pellavik.voip.reliance.social;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.pellavik.voip.service.hub.MessageRow;

class CopyMessageListener implements View.OnClickListener {

	final SingleChatFragment fragment;
	final MessageRow message;
	final Dialog dialog;
	
	CopyMessageListener(SingleChatFragment fragment, MessageRow message, Dialog dialog) {
		this.fragment = fragment;
		this.message = message;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// The body serves as both the clip's label and its plain-text content.
		ClipData clip = ClipData.newPlainText(message.getMessage().getBody(), message.getMessage().getBody());
		clipboard.setPrimaryClip(clip);
		dialog.dismiss();
	}
	
}

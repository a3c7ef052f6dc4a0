/*
 * Handles a tap on the delete entry of a thread's menu dialog: it asks the fragment to delete the
 * captured thread, then closes the dialog.
 */
package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.StoredMessage;

class DeleteThreadClickListener implements View.OnClickListener{

	final StoredMessage thread;
	final ChatThreadsFragment container;
	final Dialog dialog;
	
	DeleteThreadClickListener(ChatThreadsFragment container, StoredMessage thread, Dialog dialog){
		this.thread = thread;
		this.container = container;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		container.deleteThread(thread);		
		// Dismissal comes after deleteThread, so an exception from deleting leaves the menu open.
		this.dialog.dismiss();
	}

}

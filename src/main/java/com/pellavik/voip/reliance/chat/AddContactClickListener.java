/*
 * Handles a tap on the add-contact entry of a thread's menu dialog: it asks the fragment to add a
 * contact for the captured thread, then closes the dialog.
 */
package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.StoredMessage;

class AddContactClickListener implements View.OnClickListener{

	final StoredMessage thread;
	final ChatThreadsFragment container;
	final Dialog dialog;
	
	AddContactClickListener(ChatThreadsFragment container, StoredMessage thread, Dialog dialog){
		this.thread = thread;
		this.container = container;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		container.addContact(thread);		
		// The dialog is dismissed only after addContact returns, so if that call throws, the
		// dialog stays open.
		this.dialog.dismiss();		
	}

}

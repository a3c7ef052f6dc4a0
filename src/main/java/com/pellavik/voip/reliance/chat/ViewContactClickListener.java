/*
 * Handles a tap on the view-contact entry of a thread's menu dialog: it asks the fragment to show
 * the thread's contact, then closes the dialog.
 */
package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.StoredMessage;

class ViewContactClickListener implements View.OnClickListener{

	final StoredMessage thread;
	final ChatThreadsFragment container;
	final Dialog dialog;
	
	ViewContactClickListener(ChatThreadsFragment container, StoredMessage thread, Dialog dialog){
		this.thread = thread;
		this.container = container;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		container.viewContact(thread);		
		// Dismissal comes after viewContact, so an exception from that call keeps the menu on
		// screen.
		this.dialog.dismiss();		
	}

}

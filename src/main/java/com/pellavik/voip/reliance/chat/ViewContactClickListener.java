package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.Message2;

class ViewContactClickListener implements View.OnClickListener{

	final Message2 thread;
	final ChatThreadsFragment container;
	final Dialog dialog;
	
	ViewContactClickListener(ChatThreadsFragment container, Message2 thread, Dialog dialog){
		this.thread = thread;
		this.container = container;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		container.viewContact(thread);		
		this.dialog.dismiss();		
	}

}

package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.StoredMessage;

class DeleteClickListener2 implements View.OnClickListener{

	final StoredMessage thread;
	final ChatThreadsFragment container;
	final Dialog dialog;
	
	DeleteClickListener2(ChatThreadsFragment container, StoredMessage thread, Dialog dialog){
		this.thread = thread;
		this.container = container;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		container.deleteThread(thread);		
		this.dialog.dismiss();
	}

}

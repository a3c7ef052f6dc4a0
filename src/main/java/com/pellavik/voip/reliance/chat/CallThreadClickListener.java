package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.messages.Message2;

class CallThreadClickListener implements View.OnClickListener{

	final Message2 thread;
	final ChatThreadsFragment container;
	final Dialog dialog;
	
	
	CallThreadClickListener(ChatThreadsFragment container, Message2 thread, Dialog dialog){
		this.thread = thread;
		this.container = container;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		container.callThread(thread);		
		this.dialog.dismiss();		
	}

}

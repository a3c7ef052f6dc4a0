package com.pellavik.voip.reliance.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.messages.Message2;

class ThreadLongClickListener implements AdapterView.OnItemLongClickListener{

	final ChatThreadsFragment container;
	
	ThreadLongClickListener(ChatThreadsFragment container){
		this.container = container;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Message2 thread = container.threadAdapter.getThread(position);

        container.showThreadMenu(thread);
        return true;
	}

}

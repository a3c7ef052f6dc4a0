/*
 * Opens the thread menu for a long-pressed row in the thread list, looking the thread up in the
 * fragment's adapter by its position.
 */
package com.pellavik.voip.reliance.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.messages.StoredMessage;

class ThreadLongClickListener implements AdapterView.OnItemLongClickListener{

	final ChatThreadsFragment container;
	
	ThreadLongClickListener(ChatThreadsFragment container){
		this.container = container;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's current list, which may be a filtered view after a
		// search.
		StoredMessage thread = container.threadAdapter.getThread(position);

        container.showThreadMenu(thread);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
	}

}

/*
 * Opens ChatSingleThreadActivity when the new-chat control is tapped, starting it from the
 * fragment's host activity.
 */
package com.pellavik.voip.reliance.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class NewChatClickListener implements View.OnClickListener{

	final ChatThreadsFragment container;
	final Context context;
	
	NewChatClickListener(ChatThreadsFragment container, Context context){
		this.container = container;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
        // The intent carries no extras, so the opened activity gets no thread or contact to start
        // from.
        Intent intent = new Intent(context, ChatSingleThreadActivity.class);
        // getActivity can return null while the fragment is detached, which would throw here.
        container.getActivity().startActivity(intent);
		
	}

}

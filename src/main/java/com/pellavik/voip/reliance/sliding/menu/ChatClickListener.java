/*
 * Handles a tap on the chat menu button by swapping in a new chat threads fragment through the
 * menu fragment, then logging the menu analytics event.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.reliance.chat.ChatThreadsFragment;
import com.pellavik.voip.util.Analytics;

class ChatClickListener implements OnClickListener {
	final MenuFragment owner;

	ChatClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showFragment(new ChatThreadsFragment());
		Analytics.logEvent("TL_ Menu", "Menu Click;Chat;;;;;;;;;");
	}
}

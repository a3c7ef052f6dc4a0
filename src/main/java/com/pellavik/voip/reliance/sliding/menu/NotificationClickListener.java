/*
 * Handles a tap on the menu's notifications pane by logging a notification analytics event and
 * swapping in a new notifications fragment through the menu fragment.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.reliance.session.NotificationsFragment;
import com.pellavik.voip.util.Analytics;

class NotificationClickListener implements OnClickListener{
	final MenuFragment owner;

	NotificationClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("TL_ Menu", "Menu Click;Notification;;;;;;;;;");
		owner.showFragment(new NotificationsFragment());
	}

}

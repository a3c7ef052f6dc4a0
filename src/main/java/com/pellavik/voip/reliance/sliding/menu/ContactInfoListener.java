/*
 * Receives profile and notification updates from the session manager and writes them into the
 * menu, putting the full name in the name view and the newest notification on the status line.
 */
package com.pellavik.voip.reliance.sliding.menu;

import com.pellavik.voip.reliance.response.BroadcastResponse;
import com.pellavik.voip.reliance.session.ProfileListener;

class ContactInfoListener implements ProfileListener {
	final MenuFragment owner;

	ContactInfoListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onProfile(BroadcastResponse profile) {
		owner.fullNameView.setText(profile.getFullName());
		if(!"".equals(profile.getNotifications())){
			// Notifications arrive pipe-separated with the newest last, so "a|b|c" shows "c",
			// while an empty string blanks the status.
			String[] notifications = profile.getNotifications().split("\\|");
			owner.statusView.setText(notifications[notifications.length-1]);
		} else {
			owner.statusView.setText("");
		}
	}

	@Override
	public void onNotification(String notification) {
		owner.statusView.setText(notification);
	}
}

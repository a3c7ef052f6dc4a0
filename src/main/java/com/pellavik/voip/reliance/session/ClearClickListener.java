/*
 * Handles the notifications screen's clear button. It wipes the stored notifications through the
 * fragment's SessionManager and rebuilds the list from what is stored afterwards.
 */
package com.pellavik.voip.reliance.session;

import android.view.View;

import com.pellavik.voip.R;
import com.pellavik.voip.util.Analytics;

class ClearClickListener implements android.view.View.OnClickListener {

	final NotificationsFragment owner;

	ClearClickListener(final NotificationsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		Analytics.logEvent("Notification", "Clear;;;;;;;;;;");

		this.owner.session.clear();
		// The adapter holds an array read once from settings, so reading it again after the clear
		// is what empties the list.
		final MessagesAdapter adapter = new MessagesAdapter(owner.getActivity(), owner.session.getNotifications());
		this.owner.setListAdapter(adapter);
		if (adapter.getCount() == 0) {
			this.owner.clearButton.setVisibility(View.INVISIBLE);
			this.owner.emptyView.setText(R.string.notifications_no_messages);
		}
	}
}

/*
 * Hub listener that reloads the Google tab when an account is added or removed. Change events are
 * ignored.
 */
package com.pellavik.voip.reliance.social.tabs;

import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.service.hub.HubListener;
import com.pellavik.voip.service.xmpp.Account;

/**
 * Refreshes the tab when a Google account is added or removed.
 */
class GoogleAccountListener implements HubListener {

	final GoogleTabFragment fragment;

	GoogleAccountListener(GoogleTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdded(Account account) {
		refresh();
	}

	@Override
	public void onRemoved(Account account) {
		refresh();
	}

	/**
	 * A changed account leaves the tab as it is.
	 */
	@Override
	public void onChanged(Account account) {
	}

	private void refresh() {
		// The reload is posted with runOnUiThread, so it runs on the UI thread whatever thread
		// reported the event. A fragment with no activity gets no reload.
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new GoogleRefreshRunnable(fragment));
		}
	}
}

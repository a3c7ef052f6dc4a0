/*
 * Deferred reload of the Google tab, skipped when the fragment is no longer added.
 */
package com.pellavik.voip.reliance.social.tabs;

class GoogleRefreshRunnable implements Runnable {

	final GoogleTabFragment fragment;

	GoogleRefreshRunnable(GoogleTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			fragment.refresh();
		}
	}
}

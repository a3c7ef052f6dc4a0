/*
 * Deferred task that passes the stored HTML to the fragment's showFeed when it is run.
 */
package com.pellavik.voip.reliance.social.facebook;

class FeedShowRunnable implements Runnable {

	final FacebookFeedsFragment fragment;
	final String html;

	FeedShowRunnable(FacebookFeedsFragment fragment, String html) {
		this.fragment = fragment;
		this.html = html;
	}

	@Override
	public void run() {
		fragment.showFeed(html);
	}
}

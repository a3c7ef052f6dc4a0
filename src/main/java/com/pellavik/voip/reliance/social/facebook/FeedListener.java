package com.pellavik.voip.reliance.social.facebook;

import android.support.v4.app.FragmentActivity;

import com.jalvatra.util.Logger;

import org.json.JSONException;

/**
 * Shows a loaded feed; after a posted status, loads the feed again.
 */
class FeedListener extends FacebookErrorListener {

	final FacebookFeedsFragment fragment;

	FeedListener(FacebookFeedsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(String response, Object state) {
		// A posted status answers without a "data" array.
		if (!response.contains("\"data\"")) {
			// the answer to a posted status: load the feed; the feed's own answer without data is an error, not asked again
			if (!"GET".equals(state)) {
				fragment.loadFeed();
			}
			return;
		}
		// With no activity the fragment is detached and the parsed feed is dropped.
		FragmentActivity activity = fragment.getActivity();
		try {
			String html = FacebookFeedsFragment.toHtml(response);
			if (activity != null) {
				activity.runOnUiThread(new FeedShowRunnable(fragment, html));
			}
		} catch (JSONException e) {
			// A malformed answer is only logged, and the view keeps what it showed.
			Logger.warn(e);
		}
	}
}

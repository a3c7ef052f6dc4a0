package com.pellavik.voip.reliance.social.facebook;

import android.support.v4.app.FragmentActivity;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.jalvatra.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

/**
 * Shows a loaded feed; after a posted status, loads the feed again.
 */
class FeedListener implements AsyncFacebookRunner.RequestListener {

	final FacebookFeedsFragment fragment;

	FeedListener(FacebookFeedsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(String response, Object state) {
		if (!response.contains("\"data\"")) {
			fragment.loadFeed();
			return;
		}
		FragmentActivity activity = fragment.getActivity();
		try {
			String html = FacebookFeedsFragment.toHtml(response);
			if (activity != null) {
				activity.runOnUiThread(new FeedShowRunnable(fragment, html));
			}
		} catch (JSONException e) {
			Logger.warn(e);
		}
	}

	@Override
	public void onIOException(IOException e, Object state) {
		Logger.error("Network Error:" + e.getMessage());
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Logger.error("Resource not found:" + e.getMessage());
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		Logger.error("Invalid URL:" + e.getMessage());
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		Logger.error("Facebook Error:" + e.getMessage());
	}
}

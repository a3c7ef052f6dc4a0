package com.pellavik.voip.reliance.social.facebook;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.jalvatra.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Closes the status screen once the status is posted.
 */
class StatusPostedListener implements AsyncFacebookRunner.RequestListener {

	final UpdateStatusActivity activity;

	StatusPostedListener(UpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		activity.runOnUiThread(new StatusFinishRunnable(activity));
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

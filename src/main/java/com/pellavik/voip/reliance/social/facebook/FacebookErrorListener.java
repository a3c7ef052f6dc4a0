/*
 * Handles the four failure callbacks of an asynchronous Graph API request the same way. Each one
 * logs a line with a label for the kind of failure and the exception's message, then calls
 * onFailure. onFailure does nothing here, so subclasses react to a failed request by overriding
 * it. onComplete is left to each subclass.
 */
package com.pellavik.voip.reliance.social.facebook;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.jalvatra.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Logs the failures of a Graph API request and tells onFailure.
 */
abstract class FacebookErrorListener implements AsyncFacebookRunner.RequestListener {

	@Override
	public void onIOException(IOException e, Object state) {
		Logger.error("Network Error:" + e.getMessage());
		onFailure();
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Logger.error("Resource not found:" + e.getMessage());
		onFailure();
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		Logger.error("Invalid URL:" + e.getMessage());
		onFailure();
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		Logger.error("Facebook Error:" + e.getMessage());
		onFailure();
	}

	/** Told after the failure is logged. */
	void onFailure() {
	}
}

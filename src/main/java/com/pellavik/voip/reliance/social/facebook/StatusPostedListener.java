package com.pellavik.voip.reliance.social.facebook;

/**
 * Closes the status screen once the status is posted; when posting fails, the status can be posted again.
 */
class StatusPostedListener extends FacebookErrorListener {

	final UpdateStatusActivity activity;

	StatusPostedListener(UpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		// Any completed answer counts as success and closes the screen.
		activity.runOnUiThread(new StatusFinishRunnable(activity));
	}

	@Override
	void onFailure() {
		// Posted to the UI thread because failures arrive on the runner's thread.
		activity.runOnUiThread(new StatusRetryRunnable(activity));
	}
}

package com.pellavik.voip.reliance.social.facebook;

/**
 * Closes the status screen once the status is posted.
 */
class StatusPostedListener extends FacebookErrorListener {

	final UpdateStatusActivity activity;

	StatusPostedListener(UpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		activity.runOnUiThread(new StatusFinishRunnable(activity));
	}
}

/*
 * Deferred task that closes the status activity by calling finish when it is run.
 */
package com.pellavik.voip.reliance.social.facebook;

class StatusFinishRunnable implements Runnable {

	final UpdateStatusActivity activity;

	StatusFinishRunnable(UpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}

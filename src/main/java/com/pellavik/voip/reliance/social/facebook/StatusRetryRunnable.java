package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.R;

/**
 * Lets the status be edited and posted again after posting it failed.
 */
class StatusRetryRunnable implements Runnable {

	final UpdateStatusActivity activity;

	StatusRetryRunnable(UpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only the text field is enabled again; the activity stays open for another try.
		activity.findViewById(R.id.update_status_text).setEnabled(true);
	}
}

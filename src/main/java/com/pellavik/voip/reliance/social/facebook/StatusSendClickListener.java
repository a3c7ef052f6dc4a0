/*
 * Click handler for the post button that makes the status activity try to post its text.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.view.View;

class StatusSendClickListener implements View.OnClickListener {

	final UpdateStatusActivity activity;

	StatusSendClickListener(UpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.postStatus();
	}
}

/*
 * Makes a back button in UpdateStatusActivity behave like the system back key.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.view.View;

class StatusBackClickListener implements View.OnClickListener {

	final UpdateStatusActivity activity;
	
	StatusBackClickListener(UpdateStatusActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}

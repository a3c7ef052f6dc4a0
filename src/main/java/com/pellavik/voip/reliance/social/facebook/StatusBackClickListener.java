package com.pellavik.voip.reliance.social.facebook;

import android.view.View;

class StatusBackClickListener implements View.OnClickListener {

	final UpdateStatusActivity fragmentActivity;
	
	StatusBackClickListener(UpdateStatusActivity activity) {
		this.fragmentActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		fragmentActivity.onBackPressed();
	}

}

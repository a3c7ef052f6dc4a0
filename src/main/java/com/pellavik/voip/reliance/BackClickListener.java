/*
 * Click listener that makes a back button behave like the activity's system back press.
 */
package com.pellavik.voip.reliance;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RelianceBaseActivity activity;

	BackClickListener(RelianceBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}

/*
 * Opens UpdateStatusActivity from the messages screen's post button after logging an analytics
 * event. The new activity receives no extras.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.content.Intent;
import android.view.View;

import com.pellavik.voip.util.Analytics;

class StatusPostClickListener implements View.OnClickListener {

	final FacebookMessagesFragment fragment;
	
	StatusPostClickListener(FacebookMessagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.logEvent("Social Hub_FB Chat", "Send;;;;;;;;;;");
		Intent intent = new Intent(fragment.getActivity(), UpdateStatusActivity.class);		
		fragment.startActivity(intent);
	}

}

/*
 * Switches to the feeds tab when the header icon is tapped. A fresh controller works here because
 * the current tab is held in static state.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.view.View;

class FeedTabClickListener implements View.OnClickListener {

	final FacebookMessagesFragment fragment;
	
	FeedTabClickListener(FacebookMessagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        FacebookTabController tabController = new FacebookTabController();
        tabController.showTab(fragment.getActivity(), 2);		
	}

}

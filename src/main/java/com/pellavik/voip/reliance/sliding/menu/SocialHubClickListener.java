/*
 * Handles a tap on the social hub button by showing whichever fragment the social registry reports
 * as current, then logging the analytics event.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.util.Analytics;

class SocialHubClickListener implements OnClickListener {
	final MenuFragment owner;

	SocialHubClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showFragment(owner.socialHub.getCurrentFragment());
		Analytics.logEvent("TL_ Menu", "Menu Click;Social Hub;;;;;;;;;");
	}
}

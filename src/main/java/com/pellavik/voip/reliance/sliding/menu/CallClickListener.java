/*
 * Handles a tap on the dialer menu button by logging an analytics event and then asking the menu
 * fragment to swap in a new dialpad fragment as the sliding content.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.reliance.sliding.dialpad.DialpadFragment;
import com.pellavik.voip.util.Analytics;

class CallClickListener implements OnClickListener {
	final MenuFragment owner;

	CallClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("TL_ Menu", "Menu Click;Call;;;;;;;;;");
		owner.showFragment(new DialpadFragment());
	}
}

/*
 * Click handler that starts the Google tab fragment's sign-out by calling its signOut method.
 */
package com.pellavik.voip.reliance.social.tabs;

import android.view.View;

class GoogleSignOutClickListener implements View.OnClickListener {

	final GoogleTabFragment fragment;

	GoogleSignOutClickListener(GoogleTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.signOut();
	}
}

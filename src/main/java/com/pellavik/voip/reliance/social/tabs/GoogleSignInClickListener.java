/*
 * Click handler that starts the Google tab fragment's sign-in by calling its signIn method.
 */
package com.pellavik.voip.reliance.social.tabs;

import android.view.View;

class GoogleSignInClickListener implements View.OnClickListener {

	final GoogleTabFragment fragment;

	GoogleSignInClickListener(GoogleTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.signIn();
	}
}

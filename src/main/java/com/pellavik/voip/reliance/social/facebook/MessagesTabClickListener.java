/*
 * Click handler that asks a new FacebookTabController to switch the fragment's activity to tab
 * index 1.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.view.View;

class MessagesTabClickListener implements View.OnClickListener {

	final FacebookFeedsFragment fragment;

	MessagesTabClickListener(FacebookFeedsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new FacebookTabController().showTab(fragment.getActivity(), 1);
	}
}

package com.pellavik.voip.reliance.social.tabs;

import android.support.v4.app.Fragment;

import com.pellavik.voip.reliance.social.SocialFragmentSource;

/**
 * The social hub's second tab: chats over a Google account.
 */
public class GoogleTabController implements SocialFragmentSource {

	@Override
	public Fragment getFragment() {
		// A new fragment on every call; nothing is shared between calls.
		return new GoogleTabFragment();
	}
}

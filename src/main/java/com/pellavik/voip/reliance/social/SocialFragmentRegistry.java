/*
 * Maps two tab indices to tab controllers (0 Facebook, 1 Google) and keeps the selected index in
 * static state shared by every instance. Selecting a different tab asks the activity, which must
 * be a BaseSlidingFragmentActivity, to switch to that controller's fragment.
 */
package com.pellavik.voip.reliance.social;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.social.facebook.FacebookTabController;
import com.pellavik.voip.reliance.social.tabs.GoogleTabController;

public class SocialFragmentRegistry {

	private static final SparseArray fragments = new SparseArray(2);
	private static int selectedIndex;

	static {
		fragments.append(0, new FacebookTabController());
		fragments.append(1, new GoogleTabController());

		selectedIndex = 0;
	}

	public Fragment getCurrentFragment() {
		return ((SocialFragmentSource) fragments.get(selectedIndex)).getFragment();
	}

	public void selectTab(FragmentActivity activity, int tabIndex) {
		// Reselecting the current tab does nothing, so its content is not rebuilt.
		if (tabIndex != selectedIndex) {
			((BaseSlidingFragmentActivity) activity).switchContent(((SocialFragmentSource) fragments.get(tabIndex)).getFragment());
			selectedIndex = tabIndex;
		}
	}
}

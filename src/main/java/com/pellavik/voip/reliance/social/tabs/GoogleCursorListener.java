/*
 * Hands a cursor loaded by SocialHubProvider to GoogleCursorRunnable on the UI thread of the
 * fragment's activity.
 */
package com.pellavik.voip.reliance.social.tabs;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.service.hub.CursorCallback;

class GoogleCursorListener implements CursorCallback {

	final GoogleTabFragment fragment;

	GoogleCursorListener(GoogleTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCursorLoaded(Cursor cursor) {
		FragmentActivity activity = fragment.getActivity();
		// When the fragment has no activity, for example after it has been detached, the cursor is
		// not passed on.
		if (activity != null) {
			activity.runOnUiThread(new GoogleCursorRunnable(fragment, cursor));
		}
	}
}

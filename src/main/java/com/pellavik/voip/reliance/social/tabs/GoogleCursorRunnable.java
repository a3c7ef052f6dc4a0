/*
 * Deferred task that puts the given cursor into the fragment's adapter through changeCursor when
 * it is run.
 */
package com.pellavik.voip.reliance.social.tabs;

import android.database.Cursor;

class GoogleCursorRunnable implements Runnable {

	final GoogleTabFragment fragment;
	final Cursor cursor;

	GoogleCursorRunnable(GoogleTabFragment fragment, Cursor cursor) {
		this.fragment = fragment;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		fragment.adapter.changeCursor(cursor);
	}
}

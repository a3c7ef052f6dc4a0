/*
 * Receives loaded contact cursors from the hub provider and hands each one to the UI thread, where
 * CursorUpdateRunnable swaps it into the fragment's contact adapter.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.database.Cursor;

import com.pellavik.voip.service.hub.CursorCallback;

class CursorUpdateListener implements CursorCallback {

	final FacebookMessagesFragment fragment;
	
	CursorUpdateListener(FacebookMessagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCursorLoaded(Cursor cursor) {
		postCursorUpdate(cursor);
	}

	private void postCursorUpdate(Cursor cursor) {
		fragment.getActivity().runOnUiThread(new CursorUpdateRunnable(this, cursor));
	}
	
}

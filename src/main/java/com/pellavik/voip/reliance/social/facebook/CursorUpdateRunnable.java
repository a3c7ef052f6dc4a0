/*
 * Runs on the UI thread and replaces the messages fragment's adapter cursor with a freshly loaded
 * one.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.database.Cursor;

class CursorUpdateRunnable implements Runnable {

	final CursorUpdateListener cursorListener;
	final Cursor cursor;
	
	CursorUpdateRunnable(CursorUpdateListener cursorListener, Cursor cursor) {
		this.cursorListener = cursorListener;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		// changeCursor closes the cursor it replaces.
		cursorListener.fragment.contactAdapter.changeCursor(cursor);
	}
	
}

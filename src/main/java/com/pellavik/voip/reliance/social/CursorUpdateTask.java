/*
 * Runnable that swaps a newly loaded message cursor into the chat fragment's list adapter;
 * SingleChatListener posts it on the UI thread.
 */
package com.pellavik.voip.reliance.social;

import android.database.Cursor;

class CursorUpdateTask implements Runnable {

	final SingleChatListener listener;
	final Cursor cursor;
	
	CursorUpdateTask(SingleChatListener listener, Cursor cursor) {
		this.listener = listener;
		this.cursor = cursor;
	}
	
	@Override
	public void run() {
		// changeCursor also closes the cursor it replaces.
		listener.fragment.adapter.changeCursor(cursor);
	}
}

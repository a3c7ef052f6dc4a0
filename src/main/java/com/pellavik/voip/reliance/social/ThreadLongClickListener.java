/*
 * Opens the message menu for a long-pressed row. It reads the adapter's cursor at that position
 * into a MessageRow and passes it to showThreadMenu; returning true consumes the long press.
 */
package com.pellavik.voip.reliance.social;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.service.hub.MessageRow;

class ThreadLongClickListener implements AdapterView.OnItemLongClickListener {

	final SingleChatFragment fragment;
	
	ThreadLongClickListener(SingleChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// CursorAdapter.getItem moves the cursor to the position and returns it; the cast expects
		// a SQLite-backed cursor.
		final Cursor cursor = (SQLiteCursor) fragment.adapter.getItem(position);
		final MessageRow message = MessageRow.fromCursor(cursor);
		fragment.showThreadMenu(message);
		return true;
	}
}

/*
 * Receives the contact list cursor produced by LoadCursorTask.
 */
package com.pellavik.voip.service.hub;

import android.database.Cursor;

public interface CursorCallback {
	void onCursorLoaded(Cursor cursor);
}

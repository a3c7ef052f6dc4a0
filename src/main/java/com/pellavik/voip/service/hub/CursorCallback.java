package com.pellavik.voip.service.hub;

import android.database.Cursor;

public abstract interface CursorCallback {
	public abstract void onCursorLoaded(Cursor cursor);
}

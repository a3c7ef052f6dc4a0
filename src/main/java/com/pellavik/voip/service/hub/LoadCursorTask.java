/*
 * Queries hub contacts on the provider's thread and passes the resulting cursor to the callback it
 * was given.
 */
package com.pellavik.voip.service.hub;

import android.database.Cursor;
import android.util.Log;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.service.database.HubContactDao;

class LoadCursorTask implements Runnable {
	final SocialHubProvider provider;
	/**
	 * Captured when the task is created, so a callback set on the provider afterwards does not
	 * apply to tasks already queued.
	 */
	private CursorCallback listener;

	public LoadCursorTask(SocialHubProvider socialHubProvider,
			CursorCallback listener) {
		this.provider = socialHubProvider;
		this.listener = listener;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		// When an account type is set, this loads that type's contacts and ignores the filter.
		// When none is set, an empty filter loads all contacts and any other filter runs a search.
		if (provider.accountType == null) {
			if (provider.filter.equals("")) {
				Log.d("TEST", "cursor 1");
				cursor = HubContactDao.getAllContacts(DatabaseHelper
						.getDatabase());
			} else {
				cursor = HubContactDao.searchContacts(DatabaseHelper.getDatabase(),
						provider.filter);
				Log.d("TEST", "cursor 2");
			}
		} else {
			cursor = HubContactDao.getContactsByAccountType(DatabaseHelper.getDatabase(),
					provider.accountType);
			Log.d("TEST", "cursor 3");
		}

		deliverCursor(cursor);
	}

	private void deliverCursor(Cursor cursor) {
		if (listener != null)
			listener.onCursorLoaded(cursor);
	}
}

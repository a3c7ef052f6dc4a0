/*
 * Opens the chat with the contact that was tapped in the Google contacts list. It reads the row's
 * ChatItem from the adapter's cursor, clears that contact's unread Google message notification by
 * name, and starts SocialSingleThreadActivity with the item passed as the "EXTRA_CONTACT" extra.
 */
package com.pellavik.voip.reliance.social.tabs;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.reliance.social.SocialSingleThreadActivity;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;

class GoogleContactClickListener implements AdapterView.OnItemClickListener {

	final GoogleTabFragment fragment;

	GoogleContactClickListener(GoogleTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item at the tapped position is the cursor itself, moved to that row, and
		// readContact builds the ChatItem from it.
		ChatItem item = HubContactDao.readContact((Cursor) fragment.adapter.getItem(position));
		new NotificationManagement().removeUnreadThread(NotificationType.UNREAD_GOOGLE_MESSAGES, item.getName());
		Intent intent = new Intent(fragment.getActivity(), SocialSingleThreadActivity.class);
		intent.putExtra("EXTRA_CONTACT", item);
		fragment.startActivity(intent);
	}
}

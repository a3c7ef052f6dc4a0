/*
 * Opens a single chat thread when a row in the Facebook contact list is tapped. The row's cursor
 * is read into a ChatItem, that contact's unread-message notification is cleared by name, and
 * SocialSingleThreadActivity is started with the item attached under "EXTRA_CONTACT".
 */
package com.pellavik.voip.reliance.social.facebook;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.reliance.social.SocialSingleThreadActivity;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final FacebookMessagesFragment fragment;
	
	ContactItemClickListener(FacebookMessagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(android.widget.AdapterView<?> adapter, View view, int pos, long id) {
		// CursorAdapter.getItem returns the adapter's cursor already moved to pos, so readContact
		// reads exactly the tapped row.
		Cursor cur = (Cursor)((CursorAdapter)adapter.getAdapter()).getItem(pos);
		ChatItem item = HubContactDao.readContact(cur);
		new NotificationManagement().removeUnreadThread(NotificationType.UNREAD_FACEBOOK_MESSAGES, item.getName());
		Intent intent = new Intent(fragment.getActivity(), SocialSingleThreadActivity.class);
		intent.putExtra("EXTRA_CONTACT", item);
		fragment.startActivity(intent);
	}

}

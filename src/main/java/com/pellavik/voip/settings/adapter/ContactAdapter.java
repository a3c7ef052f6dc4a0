/*
 * Shows social-hub contacts from a cursor as list rows. newView inflates a row once and stores its
 * avatar, name and unread views in a holder set as the row's tag. bindView reads a ChatItem from
 * the cursor's current row and fills that holder with the display name, the presence shown on the
 * avatar, the avatar picture and the unread badge.
 */
package com.pellavik.voip.settings.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.hub.SocialHubProvider;
import com.pellavik.voip.service.xmpp.core.ConnectionState;
import com.pellavik.voip.util.BitmapProcessor;
import com.pellavik.voip.widget.AvatarCircleImage;

/**
 * Rows of social hub contacts: avatar with the presence colour (none while the account is not connected),
 * name and the count of unread messages.
 */
public class ContactAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	private final SocialHubProvider provider;

	public ContactAdapter(Context context, Cursor cursor, SocialHubProvider provider) {
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor and refresh its rows
		// when the underlying data changes.
		super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
		this.inflater = LayoutInflater.from(context);
		this.provider = provider;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.social_contact_row, parent, false);
		ContactRowHolder holder = new ContactRowHolder();
		holder.avatar = (AvatarCircleImage) view.findViewById(R.id.social_contact_avatar);
		holder.name = (TextView) view.findViewById(R.id.social_contact_name);
		holder.unread = (TextView) view.findViewById(R.id.social_contact_unread);
		// The holder in the tag lets bindView reuse recycled rows without calling findViewById
		// again.
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactRowHolder holder = (ContactRowHolder) view.getTag();
		ChatItem item = HubContactDao.readContact(cursor);

		// A null or empty name falls back to the JID, so a contact whose name is "" shows its JID
		// instead.
		holder.name.setText(item.getName() == null || item.getName().length() == 0 ? item.getJid() : item.getName());

		// A null provider counts as not connected; in that case the fixed value 7 is passed to the
		// avatar instead of the contact's own presence.
		boolean connected = provider != null && provider.getConnectionState(item.getAccountId()) == ConnectionState.CONNECTED;
		holder.avatar.setXmppPresence(connected ? item.getPresence() : 7);
		// A null or zero-length avatar array gets the default drawable; otherwise the bytes are
		// decoded and the bitmap goes through BitmapProcessor before it is shown.
		if (item.getAvatar() != null && item.getAvatar().length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(item.getAvatar(), 0, item.getAvatar().length);
			holder.avatar.setPicture(BitmapProcessor.process(bitmap));
		} else {
			holder.avatar.setImageResource(R.drawable.rel_avatar_default);
		}

		// A count of zero or less hides the badge with GONE, so the hidden badge takes no space in
		// the row.
		if (item.getUnread() > 0) {
			holder.unread.setText(String.valueOf(item.getUnread()));
			holder.unread.setVisibility(View.VISIBLE);
		} else {
			holder.unread.setVisibility(View.GONE);
		}
	}
}

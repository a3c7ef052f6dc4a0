/*
 * Shows call history entries as list rows. Each row has the contact name and number, a call-type
 * label and icon, a formatted time, an avatar and an action button. setCalls installs the array
 * and starts a low-priority RefreshThread that resolves every entry's contact in advance. getView
 * resolves any entry that is still unresolved when it is drawn. Both paths go through
 * ensureContact, which caches the contact as the entry's tag. Subclasses decide what the
 * add-contact button does by implementing onRowClicked.
 */
package com.pellavik.voip.calllog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.history.HistoryEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public abstract class CallLogAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Read once from resources, so outgoing rows reuse it without a lookup per row.
	 */
	private int titleColor;
	private final DateFormat dateFormat;
	private ContactManager contacts;

	/**
	 * Package-visible so RefreshThread can walk the same array; null means an empty list.
	 */
	HistoryEntry[] calls;

	public CallLogAdapter(Context context) {
		super();
		this.dateFormat = new SimpleDateFormat("EEE, d MMM yyyy h:mm aa");
		this.context = context;
		inflater = LayoutInflater.from(context);
		contacts = VippieApplication.getContactsRepository();
		titleColor = context.getResources().getColor(R.color.green_dark);
	}

	public int getCount() {
		return calls != null ? calls.length : 0;
	}

	public Object getItem(int position) {
		return calls[position];
	}

	public long getItemId(int position) {
		return calls[position].getId();
	}

	/**
	 * Rows are recycled: a reused view keeps its CallRowHolder in its tag, so findViewById runs
	 * only when a row is first inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryEntry call = calls[position];

		CallRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.callslog_list_row, null);
			holder = new CallRowHolder(this);
			holder.avatar = (AvatarCircleImage) convertView.findViewById(R.id.calllog_row_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.calllog_row_name);
			holder.type = (TextView) convertView.findViewById(R.id.calllog_row_type);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.calllog_row_type_img);
			holder.dateTime = (TextView) convertView.findViewById(R.id.calllog_row_date_time);
			holder.actionButton = (ImageView) convertView.findViewById(R.id.callog_row_button);
			
			convertView.setTag(holder);
		} else {
			holder = (CallRowHolder) convertView.getTag();
		}

		// Guarantees a non-null Contact tag before it is dereferenced below, because a failed
		// lookup falls back to an empty Contact.
		ensureContact(call);

		Contact c = (Contact) call.getTag();
		// A named contact shows two lines, the name and then the number; a null or empty name
		// shows only the number.
		if(c.getName() != null && !"".equals(c.getName())) {
			holder.name.setText(c.getName() + "\n" + call.getNumber());
		} else {
			holder.name.setText(call.getNumber());
		}

		bindCallType(holder.type, holder.typeIcon, call);

		holder.dateTime.setText(dateFormat.format(call.getTimestamp()));
		// The listener and clickable flag are reset because a recycled row could still carry the
		// add-contact listener of an earlier entry.
		holder.actionButton.setOnClickListener(null);
		holder.actionButton.setClickable(false);
		
		// A contact with no name counts as unknown, so it gets a dialpad avatar and an add-contact
		// button wired to onRowClicked.
		if(c.getName() == null) {
			holder.avatar.setNativePresence(-1);
			holder.avatar.setImageResource(R.drawable.rel_phone_dialpad_gray);
			holder.actionButton.setBackgroundResource(R.drawable.rel_add_contact);
			holder.actionButton.setOnClickListener(new CallRowClickListener(this, call));
		} else if(c.isBuddy()) {
			// Direction 3 is shown as outgoing by bindCallType but gets its own button image here.
			if(call.getDirection() == 3) {
				holder.actionButton.setBackgroundResource(R.drawable.rel_paid_call);
			} else {
				holder.actionButton.setBackgroundResource(R.drawable.rel_reliance_gray);
			}

			loadAvatar(holder.avatar, c);
		} else {
			if(call.getDirection() == 3) {
				holder.actionButton.setBackgroundResource(R.drawable.rel_paid_call);
			} else {
				holder.actionButton.setBackgroundColor(Color.TRANSPARENT);
			}
			loadAvatar(holder.avatar, c);
		}


		return convertView;
	}

	private void loadAvatar(AvatarCircleImage img, Contact c) {
		img.setNativePresence(c.getPresence());
		img.setPicture(contacts.loadContactPhoto(c, img));
	}

	
	/**
	 * The thread starts only for a non-null array; notifyDataSetChanged runs either way, so a null
	 * list shows as empty.
	 */
	public void setCalls(HistoryEntry[] calls) {
		this.calls = calls;
		if(calls != null) {
			Thread t = new RefreshThread(this);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Locking on the entry keeps RefreshThread and getView from looking up the same entry twice;
	 * whichever arrives first sets the tag, and the other then sees it non-null.
	 */
	final void ensureContact(HistoryEntry call) {
		synchronized (call) {
			if (call.getTag() == null) {
				Contact c = VippieApplication.getContactsRepository().findContactByNumber(call.getNumber());
				call.setTag(c != null ? c : new Contact());
			}
		}
	}

	private void bindCallType(TextView typeText, ImageView typeImage, HistoryEntry call) {
		// Direction codes are 0 incoming, 2 missed, and 1 or 3 outgoing; any other value leaves
		// the label and icon as the recycled row had them.
		switch (call.getDirection()) {
		case 0:
			typeImage.setImageResource(R.drawable.rel_call_incoming);
			typeText.setText(formatTitle(R.string.contact_callog_incoming, call.getCount()));			
			typeText.setTextColor(Color.BLUE);
			break;
		case 2:
			typeImage.setImageResource(R.drawable.rel_call_miss);
			typeText.setText(formatTitle(R.string.contact_callog_missed, call.getCount()));
			typeText.setTextColor(Color.RED);
			break;
		case 1:
		case 3:
			typeImage.setImageResource(R.drawable.rel_call_outgoing);
			typeText.setText(formatTitle(R.string.contact_callog_outgoing, call.getCount()));
			typeText.setTextColor(titleColor);
			break;
		}
		
	}

	private String formatTitle(int id, int count) {
		String title = context.getResources().getString(id);
		// The repeat count appears only above one: title "X" with count 3 becomes "X (3)", while a
		// count of 1 or 0 gives "X".
		return count > 1 ? String.format("%s (%d)", title, count) : title;
	}
	
	/**
	 * Called by CallRowClickListener with the row's entry when the add-contact button of an
	 * unknown caller is pressed.
	 */
	public abstract void onRowClicked(HistoryEntry e);

}

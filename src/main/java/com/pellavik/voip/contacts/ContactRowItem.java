/*
 * Turns one address-book contact into a row of the contact list: it inflates or recycles the row
 * view, draws the avatar and name, and picks up to two call buttons from the controller's current
 * call plan. Filtering takes two steps: matchesFilter records the filter and the start of every
 * name word it prefixes, then a later inflateView highlights those spans in yellow. Taps on the
 * row and its buttons go through RowClickListener to the controller, with the button's icon
 * resource id as the action.
 */
package com.pellavik.voip.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.sync.ContactSyncManager;
import com.pellavik.voip.reliance.avatar.AvatarCache;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;

import java.util.LinkedList;
import java.util.List;

public class ContactRowItem implements ContactListItem {

	protected Contact contact;
	private ContactManager contactManager;
	protected CallPlanListener controller;
	/**
	 * Last non-blank filter, or null; bindName uses its length as the width of each highlight.
	 */
	private String filterText;
	/**
	 * Start offsets, as Integer, of name words the filter prefixes; each matchesFilter call
	 * rebuilds it.
	 */
	public final List  matches = new LinkedList();

	@Override
	public int compareTo(Object o) {
		// Orders rows by name, ignoring case; o must be a ContactListItem or the cast throws.
		return compareNames((ContactListItem) o);
	}

	public ContactRowItem(Contact contact, CallPlanListener controller) {

		this.contact = contact;
		this.controller = controller;
		this.contactManager = VippieApplication.getContactsRepository();
	}

	@Override
	public View inflateView(Context context, LayoutInflater inflater, View view) {

		ContactViewHolder holder;
		// A null view means there is no row to recycle, so a new one is inflated and its child
		// views are cached in a holder kept in the view's tag.
		if (view == null) {

			view = inflater.inflate(R.layout.contacts_list_row, null);

			holder = new ContactViewHolder();

			holder.avatar = (AvatarCircleImage) view.findViewById(R.id.contacts_row_avatar);
			holder.nameView = (TextView) view.findViewById(R.id.contacts_row_name);

			holder.button1 = (ImageView) view.findViewById(R.id.contacts_row_btn1);

			holder.button2 = (ImageView) view.findViewById(R.id.contacts_row_btn2);

			view.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
		}

		// a recycled row acts on this contact
		holder.rowClickListener  = new RowClickListener(this);
		view.setOnClickListener(holder.rowClickListener);
		// Button listeners are attached to their buttons only inside setupButton, which also gives
		// each one its action.
		holder.button1Listener = new RowClickListener(this);
		holder.button2Listener = new RowClickListener(this);

		bindAvatar(context, holder.avatar);
		bindName(context, holder.nameView);

		updateButtons(holder);

		return view;
	}

	private void updateButtons(ContactViewHolder holder) {
		// A blocked number gets no call buttons, whatever the plan.
		if (ContactSyncManager.isBlocked(contact.getNumber())) {
			setupButton(holder.button1, holder.button1Listener, 0);
			setupButton(holder.button2, holder.button2Listener, 0);
		} else {
			// plans that show no button for this contact leave none from a recycled row
			setupButton(holder.button1, holder.button1Listener, 0);
			setupButton(holder.button2, holder.button2Listener, 0);
			// Each plan overwrites the cleared buttons. FREE_AUDIO for a non-buddy and PAY_AUDIO
			// with pay calls disabled leave both empty. Example: FREE_PAY_AUDIO with a buddy gives
			// free audio on the first button and pay call on the second.
			switch (controller.getCallPlan()) {
				case FREE_AUDIO_VIDEO:

					if (contact.isBuddy()) {
						setupButton(holder.button1, holder.button1Listener, R.drawable.rel_free_call_audio);
						setupButton(holder.button2, holder.button2Listener, R.drawable.rel_free_call_video);
					} else {
						setupButton(holder.button1, holder.button1Listener, R.drawable.rel_pay_call);
						setupButton(holder.button2, holder.button2Listener, 0);
					}

					break;
				case PAY_AUDIO:

					if (VippieApplication.getSettings().isPayCallDisabled()) {
						setupButton(holder.button1, holder.button1Listener, 0);
						setupButton(holder.button2, holder.button2Listener, 0);
					} else {
						setupButton(holder.button1, holder.button1Listener, R.drawable.rel_pay_call);
						setupButton(holder.button2, holder.button2Listener, 0);
					}

					break;
				case FREE_AUDIO:

					if (contact.isBuddy()) {
						setupButton(holder.button1, holder.button1Listener, R.drawable.rel_free_call_audio);
						setupButton(holder.button2, holder.button2Listener, 0);
					}

					break;
				case FREE_PAY_AUDIO:

					if (contact.isBuddy()) {
						setupButton(holder.button1, holder.button1Listener, R.drawable.rel_free_call_audio);
						setupButton(holder.button2, holder.button2Listener, R.drawable.rel_pay_call);
					} else {
						setupButton(holder.button1, holder.button1Listener, R.drawable.rel_pay_call);
						setupButton(holder.button2, holder.button2Listener, 0);
					}

					break;
			}
		}
	}

	/**
	 * The icon id is also stored as the listener's action, so a tap reports which icon was shown;
	 * id 0 clears the background and sets action 0, but the click listener stays attached.
	 */
	private void setupButton(ImageView button, RowClickListener listener, int iconId) {

		button.setBackgroundResource(iconId);
		button.setOnClickListener(listener);
		listener.setAction(iconId);


	}

	protected void bindAvatar(Context context, AvatarCircleImage imageView) {
		imageView.setNativePresence(contact.getPresence());

		// The cache is keyed by the contact's SIP address; on a miss the photo comes from the
		// contact manager, which is also handed the image view.
		Bitmap bitmap = AvatarCache.getAvatar(contact.toSipUri().getAddress());

		if (bitmap == null) {
			bitmap = this.contactManager.loadContactPhoto(contact, imageView);
		}

		imageView.setPicture(bitmap);
	}

	protected void bindName(Context context, TextView nameView) {
		String name = contact.getName();
		// A contact without a name leaves the text view as it was.
		if (name != null) {

			final SpannableString s = new SpannableString(name);

			// Highlights appear only if matchesFilter ran before this bind. With name "Anna Maria"
			// and filter "ma", matches holds 5, so characters 5 and 6 turn yellow.
			if (filterText != null) {
				final int length = filterText.length();
				if (matches != null) {

					for (Object element : matches) {
						int position = ((Integer) element).intValue();
						s.setSpan(new BackgroundColorSpan(Color.YELLOW), position, position + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			nameView.setText(s);

		}
	}

	@Override
	public String getName() {
		return contact.getName();
	}

	@Override
	public boolean matchesFilter(String filter) {

		// A blank filter counts as no filter: every row matches and old highlights are dropped.
		if (filter != null && filter.trim().equals("")) {
			filter = null;
		}
		filterText = filter;

		if (filter == null) {
			this.matches.clear();
			return true;
		} else {

			return matchFilter(filter);
		}
	}

	/**
	 * Lowercases both sides, splits the name into words on space, tab and newline, and records
	 * each word start the filter prefixes. A filter that holds a separator never matches, since no
	 * word contains one.
	 */
	private boolean matchFilter(final String text) {
		final char[] chars = text.toLowerCase().toCharArray();
		boolean foundMatch = false;
		matches.clear();

		final String key = getName();
		if (key != null) {
			final char[] c = key.toLowerCase().toCharArray();
			final int cl = c.length;
			int end;
			// Each pass skips separators, then scans one word, so start only moves forward and the
			// loop ends; trailing separators give an empty word that a non-empty filter cannot
			// match.
			for (int start = 0; start < cl; start = end) {
				while (start < cl && isSeparator(c[start])) {
					start += 1;
				}
				end = start;
				while (end < cl && !isSeparator(c[end])) {
					end += 1;
				}
				if (matchesAt(c, start, end, chars)) {
					foundMatch = true;
					matches.add(Integer.valueOf(start));
				}
			}
		}
		return foundMatch;
	}

	/**
	 * True when part is a prefix of c[start, end); a part longer than the word fails at once.
	 */
	private static boolean matchesAt(final char[] c, final int start, final int end, final char[] part) {
		final int cl = end - start;
		final int pl = part.length;
		if (cl < pl) {
			return false;
		}
		for (int i = 0; i < pl; i += 1) {
			if (part[i] != c[start + i]) {
				return false;
			}
		}
		return true;
	}

	private static boolean isSeparator(final char c) {
		switch (c) {
			case ' ':
			case '\t':
			case '\n':
				return true;
			default:
				return false;
		}
	}

	@Override
	public ItemListener getListener() {
		return this.controller;
	}

	public Contact getContact() {
		return contact;
	}

	@Override
	public boolean isBuddy() {

		return contact.isBuddy();
	}

	@Override
	public boolean isFavorite() {
		return contact.isFavorite();
	}

	@Override
	public String getInitial() {
		// First letter upper-cased, or an empty string for an empty name.
		return this.getName().length() > 0 ? this.getName().substring(0, 1).toUpperCase() : "";
	}

	public int compareNames(ContactListItem other) {
		return this.getName().compareToIgnoreCase(other.getName());
	}
}

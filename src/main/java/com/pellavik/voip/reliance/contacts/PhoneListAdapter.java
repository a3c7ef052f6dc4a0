/*
 * Lists a contact's phones as rows, each with a default-number radio button, an optional call
 * button and a call rate. Rows are recycled through a PhoneRowHolder stored in each view's tag.
 * Selecting a row saves it as the default and redraws, and setPhoneRates swaps in the rate map and
 * redraws.
 */
package com.pellavik.voip.reliance.contacts;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.PhoneNumbers;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.Phone;

import java.util.Map;

public class PhoneListAdapter extends ArrayAdapter {

	private Contact contact;
	private LayoutInflater inflater;
	/**
	 * Keys are normalized numbers and values are display strings. While the map is null, no row
	 * touches its rate or progress views.
	 */
	Map phoneRates = null;
	FragmentActivity activity;
	
	public PhoneListAdapter(FragmentActivity activity, Contact contact) {
		super(activity, R.layout.reliance_contact_detail_phone_row, 
				contact.getPhones());
		this.activity = activity;
		this.contact = contact;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		PhoneRowHolder viewHolder; // view lookup cache stored in tag

		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.reliance_contact_detail_phone_row, parent,	false);
			viewHolder = new PhoneRowHolder(this);
			viewHolder.numberButton = (RadioButton) convertView.findViewById(R.id.phone_number);
			viewHolder.callButton = (ImageView) convertView.findViewById(R.id.phone_call);
			viewHolder.rateText = (TextView) convertView.findViewById(R.id.phone_rate);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.phone_progress);
			convertView.setTag(viewHolder);
		} else {
			// view already defined, retrieve view holder
			viewHolder = (PhoneRowHolder) convertView.getTag();
		}
		// A row's rate view is shown and its progress bar hidden only when the map has an entry
		// for that row's normalized number. Otherwise both are left as they are.
		if (phoneRates != null) {
			String normalizedNumber = PhoneNumbers.normalizeNumber(((Phone)getItem(position)).getNumber());
			String rate = (String)phoneRates.get(normalizedNumber);
			if (rate != null) {
				viewHolder.rateText.setText(rate);
				viewHolder.rateText.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setVisibility(View.GONE);
			}
		}
		viewHolder.numberButton.setText(((Phone)getItem(position)).getNumber());
		// Only the row at the contact's default index is checked, so after selectPhone redraws, at
		// most one row is checked.
		viewHolder.numberButton.setChecked(contact.getDefaultPhoneIndex() == position);
		viewHolder.numberButton.setOnClickListener(new PhoneSelectListener(this, position));
		// Buddies get no per-number call button.
		viewHolder.callButton.setVisibility(contact.isBuddy() ? View.GONE : View.VISIBLE);
		viewHolder.callButton.setOnClickListener(new PhoneCallClickListener(this, position));
		return convertView;
	}
	
	/**
	 * Updates the index on the contact, persists the chosen number as the default by contact id,
	 * and redraws so the radio buttons follow.
	 */
	void selectPhone(int position) {
		String number = ((Phone)getItem(position)).getNumber();
		contact.setDefaultPhoneIndex(position);
		VippieApplication.getContactsRepository().setDefaultNumber(contact.getContactId(), number);
		notifyDataSetChanged();
	}

	public void setPhoneRates(Map phoneRates) {
		this.phoneRates  = phoneRates;
		notifyDataSetChanged();
	}
}

/*
 * Lays out the groups from a ContactFilter as one flat list, where each initial is a header row
 * followed by its contacts. Each position method walks the groups in key order, subtracting each
 * group's size plus one, until the position falls inside a group. Inside a group, offset 0 is the
 * header and the remaining offsets index the contacts.
 */
package com.pellavik.voip.contacts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Generic contact list adapter that disregards contact type. It just paints
 * rows passed to it by {@link ContactFilter}.
 * 
 */
public class ContactsAdapter extends ArrayAdapter {
	private ContactFilter filter;

	protected LayoutInflater inflater;
	protected Context context;

	public ContactsAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.filter = new ContactFilter(new ContactsFilterListener(this));
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Each group adds its contacts plus one header, so group A with 2 contacts and group B with 1
	 * contact give 5 rows.
	 */
	public int getCount() {
		int count = 0;
		for(Iterator it = filter.getGroups().values().iterator(); it.hasNext(); ) {
			List list = (List) it.next();
			count += list.size() + 1;
		}

		return count;
	}

	/**
	 * getItemViewType only returns 0 and 1, but this count grows with the number of groups.
	 */
	public int getViewTypeCount() {
		return filter.getGroups().keySet().size() + 1;
	}

	/**
	 * Returns 0 for headers, 1 for contacts and -1 past the end. With A holding 2 contacts,
	 * position 3 skips A's 3 rows and lands on header B.
	 */
	public int getItemViewType(int position) {
		for(String letter : (Set<String>) filter.getGroups().keySet()) {
			List contacts = (List) filter.getGroups().get(letter);
			int rows = contacts.size() + 1;

			if(position == 0) {
				return 0;
			}
			
			if(position < rows) {
				return 1;
			}

			position -= rows;
		}

		return -1;
	}

	/**
	 * Ids are positions, so they change whenever filtering changes the layout.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Header positions return the initial string and contact positions return the ContactListItem,
	 * so callers must check the type.
	 */
	public Object getItem(int position) {
		for(String letter : (Set<String>) filter.getGroups().keySet()) {
			List contacts = (List) filter.getGroups().get(letter);
			int rows = contacts.size() + 1;

			if(position == 0) {
				return letter;
			}

			if(position < rows) {
				return contacts.get(position - 1);
			}

			position -= rows;
		}

		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for(String letter : (Set<String>) filter.getGroups().keySet()) {
			List contacts = (List) filter.getGroups().get(letter);
			int rows = contacts.size() + 1;

			if(position == 0) {
				return createHeaderView(letter);
			}

			if(position < rows) {
				ContactListItem contact = (ContactListItem) contacts.get(position - 1);
				// convertView is never reused; every call inflates a new row.
				return contact.inflateView(context, inflater, null);
			}

			position -= rows;
		}

		return null;
	}

	private View createHeaderView(String letter) {
		TextView v = new TextView(context);
		v.setPadding(30, 2, 0, 2);
		v.setBackgroundColor(Color.GRAY);
		v.setTextColor(Color.WHITE);
		v.setText(letter);
		return v;
	}

	public void updateContacts(ArrayList contacts, String filterType) {
		filter.setContacts(contacts);
		filter.filter(filterType);
	}

	public Filter getFilter() {
		return filter;
	}

}

/*
 * Adapts the filtered items of a ContactFilter for a list and adds one synthetic add-contact item
 * after the last contact. updateContacts hands the full list and a query to the filter. When
 * filtering finishes, ContactListFilterListener refreshes this adapter and the optional
 * Refreshable. The selection methods scan the FavoriteContactView rows for their selected state.
 */
package com.pellavik.voip.contacts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that adapts contacts to be displayed in ListView in
 * ContactsActivity.
 * 
 */
public class ContactListAdapter extends ArrayAdapter {
	private ContactFilter filter;

	private CallPlanListener controller;
	Refreshable refreshListener;
	
	protected LayoutInflater inflater;
	protected Activity activity;

	public Object getItem(int position) {
		return getContactAt(position);
	}

	public ContactListAdapter(Activity context, int textViewResourceId, CallPlanListener controller, Refreshable refresh) {
		super(context, textViewResourceId);
		this.filter = new ContactFilter(new ContactListFilterListener(this));
		this.activity = context;
		this.controller = controller;
		this.refreshListener = refresh;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * One extra row holds the add-contact item, so an empty filter result still gives a count of
	 * 1.
	 */
	public int getCount() {
		return filter.getFilteredContacts().size() + 1;
	}
	
	public ContactListItem getContactAt(int i) {
		// The position equal to the filtered size is the add-contact slot; a new item is built on
		// each call, so it keeps no state between calls.
		return filter.getFilteredContacts().size() == i ? createAddContactItem() : (ContactListItem) filter.getFilteredContacts().get(i);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getContactAt(position).inflateView(activity, inflater, convertView);
	}

	/**
	 * filterType becomes the filter's query, either a plain type or JSON from
	 * ContactFilter.encodeQuery.
	 */
	public void updateContacts(ArrayList contacts, String filterType) {
		filter.setContacts(contacts);
		filter.filter(filterType);
	}

	public Filter getFilter() {
		return filter;
	}

	/**
	 * Collects the ids of selected favorite rows and clears their favorite flag in a single
	 * repository call; nothing is sent when no row is selected.
	 */
	public void removeSelectedFavorites() {
	    List ids = new ArrayList();

	    for(int i = 0; i < getCount(); i++) {
	    	ContactListItem item = getContactAt(i);
	    	if(item instanceof FavoriteContactView) {
	    		FavoriteContactView favView = (FavoriteContactView) item;

	    		if(favView.isSelected()) {
	    			ids.add(Long.valueOf(favView.getContact().getContactId()));
	    		}

	    	}
	    }

	    if(!ids.isEmpty())
	    	VippieApplication.getContactsRepository().setContactsFavorite(ids, false);
	}

	/**
	 * @return an instance of add contact item at the end of the contact list
	 */
	private FavoriteContactView createAddContactItem() {

		// The placeholder is named from resources and marked as both favorite and buddy.
		Contact c = new Contact();
		c.setName(activity.getString(R.string.menu_add_contact));
		c.setFavorite(true);
		c.setBuddy(true);
		c.setPresence(-563, "");

		return new FavoriteContactView(c, controller);
	}

	public boolean hasSelection() {
		for(int i = 0; i < getCount(); i++) {
			ContactListItem item = getContactAt(i);
			if(item instanceof FavoriteContactView) {
				FavoriteContactView favView = (FavoriteContactView) item;
				if(favView.isSelected())
					return true;
			}
		}
		return false;
	}
}

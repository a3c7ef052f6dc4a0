/*
 * Filters contact list items and groups them by initial for the adapters in this package. A query
 * is a JSON string from encodeQuery holding a filter type "t" and a text pattern "p".
 * performFiltering runs off the UI thread and filters a snapshot of the contact list into a sorted
 * map of groups. publishResults then stores that map and a flattened list on the UI thread and
 * calls the listener. setContacts must be called before filtering, because both paths read the
 * contact list.
 */
package com.pellavik.voip.contacts;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Logger;

public class ContactFilter extends Filter {

	private ArrayList contacts;
	private Map groups;
	private List filtered;
	private FilterListener listener;
	private String filterType;
	private String pattern;

	public ContactFilter(FilterListener listener) {
		super();
		groups = new HashMap();
		filtered = new ArrayList();
		this.listener = listener;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();

		if(constraint != null) {
			parseQuery((String) constraint);

			ArrayList newFiltered = new ArrayList();
			ArrayList all = new ArrayList();
			// The copy is made under the lock, so the loop below works on a snapshot rather than
			// the shared list.
			synchronized (this) {
				all.addAll(contacts);
			}

			// Type "B" keeps buddies, "F" keeps favorites, "J" keeps only contacts that are both,
			// and an empty type keeps everyone; survivors must then match the pattern.
			for (int i = 0, count = all.size(); i < count; i++) {
				ContactListItem contact = (ContactListItem) all.get(i);

				// unknown filter types let every contact through
				if(filterType == null || filterType.length() <= 0 ||
					("B".equals(filterType) ? contact.isBuddy() :
					"F".equals(filterType) ? contact.isFavorite() :
					!"J".equals(filterType) || (contact.isBuddy() && contact.isFavorite()))) {
					if(contact.matchesFilter(pattern)) {
						newFiltered.add(all.get(i));
					}
				}
			}
			Map groups = groupByKey(newFiltered);
			result.values = groups;
			// The count is the number of initial groups, not the number of contacts.
			result.count = groups.keySet().size();
		} else {
			synchronized (this) {
				// With no query, the full list is grouped directly, which sorts the shared list in
				// place, so this stays inside the lock.
				Map groups = groupByKey(contacts);
				result.values = groups;
				result.count = groups.keySet().size();
			}
		}

		return result;
	}

	/**
	 * Sorts the given list in place, then starts a new group each time the initial changes, so it
	 * relies on sorting to put equal initials next to each other; the TreeMap keeps the groups in
	 * key order.
	 */
	private Map groupByKey(List contacts) {
		String currentKey = null;
		Map grouppedContacts = new TreeMap();
		ArrayList list = null;

		Collections.sort(contacts);

		for(Iterator it = contacts.iterator(); it.hasNext(); ) {
			ContactListItem e = (ContactListItem) it.next();
			if(!e.getInitial().equals(currentKey)) {
				list = new ArrayList();
				currentKey = e.getInitial();
				grouppedContacts.put(currentKey, list);
			}

			list.add(e);
		}
		return grouppedContacts;
	}

	/**
	 * A query that is not valid JSON, or that lacks "p", is taken whole as a bare filter type with
	 * a null pattern, so a plain type string also works as a query.
	 */
	private void parseQuery(String query) {
		try {
			JSONObject json = new JSONObject(query);
			filterType = json.optString("t");
			pattern = json.getString("p");
		} catch (JSONException e) {
			Logger.warn(e);
			filterType = query;
			pattern = null;
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// filtered is rebuilt from the groups in key order, so its positions follow the grouped
		// order; with no results both are emptied and the listener is not called.
		filtered = new ArrayList();
		if(results.values == null) {
			groups = new HashMap();
		} else {
			groups = (Map) results.values;

			String[] keys = (String[]) groups.keySet().toArray(new String[0]);
			for(int i = 0; i < keys.length; i++) {
				filtered.addAll((List) groups.get(keys[i]));
			}

			if(listener != null) {
				// The count passed here is always 0; the listeners in this package ignore it.
				listener.onFilterComplete(0);
			}
		}
	}

	public static String encodeQuery(String pattern, String filterType) {
		JSONObject json = new JSONObject();
		try {
			json.put("t", filterType);
			json.put("p", pattern);
		} catch (JSONException e) {
			Logger.info(e);
		}
		return json.toString();
	}


	public void setContacts(ArrayList contacts) {
		this.contacts = contacts;
	}

	public List getFilteredContacts() {
		return filtered;
	}

	public Map getGroups() {
		return groups;
	}
}

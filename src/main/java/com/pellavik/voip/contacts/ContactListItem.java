/*
 * Contract for contact list rows: name, initial and filter matching, buddy and favorite flags, a
 * tap listener, and view inflation that may reuse convertView. Ordering comes from implementers.
 */
package com.pellavik.voip.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ContactListItem extends Comparable {

    public String getName();

    public String getInitial();

    public boolean matchesFilter(String filterStr);

    public boolean isBuddy();

    public boolean isFavorite();

    public ItemListener getListener();
    
    public View inflateView(Context context, LayoutInflater inflater, View convertView);
}

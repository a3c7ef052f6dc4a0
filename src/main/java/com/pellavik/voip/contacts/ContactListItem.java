package com.pellavik.voip.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ContactListItem extends Comparable {

    public String getLookupKey();

    public String getDisplayName();

    public boolean matchesFilter(String filterStr);

    public boolean isFavorite();

    public boolean isBlocked();

    public ItemListener getListener();
    
    public View inflateView(Context context, LayoutInflater inflater, View convertView);
}

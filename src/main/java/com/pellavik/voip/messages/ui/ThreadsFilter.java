/*
 * Filters the thread list by contact name for MessageThreadsAdapter. performFiltering copies the
 * adapter's full list and keeps the matches, and publishResults installs them as the adapter's
 * shown list and refreshes it.
 */
package com.pellavik.voip.messages.ui;

import android.widget.Filter;

import com.jalvatra.contacts.Contact;
import com.jalvatra.messages.StoredMessage;

import java.util.ArrayList;

class ThreadsFilter extends Filter {

    final MessageThreadsAdapter adapter;
    
    ThreadsFilter( final MessageThreadsAdapter adapter ) {
        this.adapter = adapter;
    }
    
    @Override
    @SuppressWarnings ( "unchecked" )
    protected FilterResults performFiltering( CharSequence constraint ) {
        FilterResults results = new FilterResults();
        // A null or empty search returns the adapter's items list object itself, unfiltered.
        if( constraint != null && !"".equals( constraint.toString() ) ) {
            // Matching is a case-insensitive substring test on the contact name: "Ann" becomes
            // "ann" and keeps a contact named "Joanna". Threads without a contact id above zero
            // never match a non-empty search.
            constraint = constraint.toString().toLowerCase();
            ArrayList filteredItems = new ArrayList();
            ArrayList allItems = new ArrayList();
            Contact contact = null;
            StoredMessage msg = null;
            // Copies items while holding the filter's own lock, so the loop walks a copy rather
            // than the adapter's field.
            synchronized( this ) {
                allItems.addAll( adapter.items );
            }

            int count = allItems.size();
            for( int i = 0; i < count; i++ ) {
                msg = (StoredMessage)allItems.get( i );
                contact = msg.getContact();
                if( contact != null && contact.getContactId() > 0 ) {
                    if( contact.getName().toLowerCase().contains( constraint ) ) {
                        filteredItems.add( msg );
                    }
                }
            }
            results.count  = filteredItems.size();
            results.values = filteredItems;
        } else {
            synchronized( this ) {
                results.values = adapter.items;
                results.count  = (adapter.items).size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults( final CharSequence constraint, final FilterResults results ) {
        // Android calls this on the main thread after performFiltering, so filteredItems is
        // replaced and the view refreshed only there.
        adapter.filteredItems = (ArrayList)results.values;
        adapter.notifyDataSetChanged();
    }

}

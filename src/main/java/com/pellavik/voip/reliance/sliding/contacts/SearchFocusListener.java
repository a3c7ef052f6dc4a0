/*
 * Focus handler for the contacts search box: only when the box gains focus does it write a debug
 * log line and an analytics event, choosing the buddy-list label when the fragment filter is "B"
 * and the contacts-screen label otherwise. Losing focus does nothing.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.util.Log;
import android.view.View;

import com.pellavik.voip.util.Analytics;

class SearchFocusListener implements View.OnFocusChangeListener {
    final ContactsFragment fragment;

    SearchFocusListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Log.d("EVENT", "Contacts Screen;Search");
            if ("B".equals(fragment.filterType)) {
                Analytics.logEvent("Contacts", "PellaVik Contact;Search;;;;;;;;;");
            } else {
                Analytics.logEvent("Contacts", "Contacts Screen;Search;;;;;;;;;");
            }
        }
    }
}

/*
 * Refresh-icon click handler: it logs an analytics event naming the buddy list when the fragment
 * filter is "B" and the general contacts screen otherwise, then starts a ContactSyncManager sync
 * for the fragment's activity.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.view.View;

import com.pellavik.voip.sync.ContactSyncManager;
import com.pellavik.voip.util.Analytics;

class RefreshClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    RefreshClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if ("B".equals(fragment.filterType)) {
            Analytics.logEvent("Contacts", "PellaVik Contact;Refresh;;;;;;;;;");
        } else {
            Analytics.logEvent("Contacts", "Contacts Screen;Refresh;;;;;;;;;");
        }
        new ContactSyncManager().startSync(true, true, fragment.getActivity());
    }
}

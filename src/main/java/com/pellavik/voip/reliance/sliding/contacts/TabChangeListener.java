/*
 * Handles tab switches in ContactsTabFragment: it logs one analytics event for each known tab,
 * with the category chosen by showing mode, then asks the fragment to recolor the tab labels.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.widget.TabHost;

import com.pellavik.voip.util.Analytics;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final ContactsTabFragment fragment;

    TabChangeListener(ContactsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(ContactsTab.ALL.name())) {
            // Mode 3 logs under "Contacts"; every other mode, 0 and 4 included, logs under "Add
            // Call".
            if (fragment.showingMode == 3) {
                Analytics.logEvent("Contacts", "Action;Contacts;;;;;;;;;");
            } else {
                Analytics.logEvent("Add Call", "Add Call;Contacts;;;;;;;;;");
            }
        } else if (tabId.equals(ContactsTab.BUDDIES.name())) {
            if (fragment.showingMode == 3) {
                Analytics.logEvent("Contacts", "Action;RNetCall;;;;;;;;;");
            } else {
                Analytics.logEvent("Add Call", "Add Call;PellaVik;;;;;;;;;");
            }
        } else if (tabId.equals(ContactsTab.FAVORITES.name())) {
            if (fragment.showingMode == 3) {
                Analytics.logEvent("Contacts", "Action;Favourites;;;;;;;;;");
            } else {
                Analytics.logEvent("Add Call", "Add Call;Favourites;;;;;;;;;");
            }
        } else if (tabId.equals(ContactsTab.ADD_CONTACT.name())) {
            // ADD_CONTACT and DIALPAD log the same event whatever the mode.
            Analytics.logEvent("Contacts", "Action;Add Contact;;;;;;;;;");
        } else if (tabId.equals(ContactsTab.DIALPAD.name())) {
            Analytics.logEvent("Add Call", "Add Call;Dialpad;;;;;;;;;");
        }

        // Runs for every tag, including the switch to ALL that highlightTab triggers after
        // ADD_CONTACT, so selecting add-contact logs two events.
        fragment.highlightTab(tabId);
    }
}

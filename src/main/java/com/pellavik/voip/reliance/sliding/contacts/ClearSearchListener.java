/*
 * Click handler that empties the owning ContactsFragment's search field, which that fragment
 * watches with its search text watcher.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final ContactsFragment fragment;

    ClearSearchListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.searchField.setText("");
    }
}

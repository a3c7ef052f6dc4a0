/*
 * Live search: each text change stores the whole current text in the fragment and reapplies the
 * filter.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final ContactsFragment fragment;

    SearchTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the full text, not just the changed range.
        fragment.searchQuery = s.toString();
        fragment.applyFilter();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

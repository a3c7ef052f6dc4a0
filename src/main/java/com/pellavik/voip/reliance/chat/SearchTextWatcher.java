/*
 * Filters the thread list as the user types in the search field, saving each query on the
 * fragment; only onTextChanged does work.
 */
package com.pellavik.voip.reliance.chat;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher{
	
	final ChatThreadsFragment container;
	
	SearchTextWatcher(ChatThreadsFragment container){
		this.container = container;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The query is saved before filtering so that ChatThreadsHandler reapplies this same query
		// when a later reload delivers a fresh thread list.
		this.container.searchQuery = s.toString();
        // A null listener means no callback when the filter finishes.
        this.container.threadAdapter.getFilter().filter(s, null);
		
	}

}

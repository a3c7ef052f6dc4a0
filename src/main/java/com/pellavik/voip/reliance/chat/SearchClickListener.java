/*
 * Switches the screen into search mode on a tap: it logs an analytics event, clears the activity
 * title, shows and focuses the search field, hides the search button and toggles the soft
 * keyboard.
 */
package com.pellavik.voip.reliance.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellavik.voip.util.Analytics;

	class SearchClickListener implements View.OnClickListener{

		final ChatThreadsFragment container;
		final EditText searchText;
		final ImageView searchButton;
		
		SearchClickListener(ChatThreadsFragment container, EditText searchText, ImageView searchButton){
			this.container = container;
			this.searchText = searchText;
			this.searchButton = searchButton;
		}
		
		@Override
		public void onClick(View v) {
			
	        Analytics.logEvent("Chat", "Search;;;;;;;;;;");
	        
			InputMethodManager inputManager;
			
			// The title is blanked so the revealed search field stands in its place.
			container.getActivity().setTitle("");
        	
			searchText.setVisibility(View.VISIBLE);
			// Focus is requested before the keyboard toggle so typed input goes to the search
			// field.
			searchText.requestFocus();
			// GONE, unlike INVISIBLE, frees the button's space for the search field.
			searchButton.setVisibility(View.GONE);

			inputManager = (InputMethodManager)container.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
			// toggleSoftInput flips the keyboard state, so if the keyboard is already showing this
			// call hides it.
			inputManager.toggleSoftInput(0,0);
			
		}
	}

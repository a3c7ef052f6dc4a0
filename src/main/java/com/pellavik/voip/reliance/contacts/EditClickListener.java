/*
 * Opens the contact editor through the fragment when the edit icon in the bar is tapped.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

class EditClickListener implements View.OnClickListener {
	
	final ContactDetailsFragment fragment;
	
	EditClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.openContactEditor();
	}
}

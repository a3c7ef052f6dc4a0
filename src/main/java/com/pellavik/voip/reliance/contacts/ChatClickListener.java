/*
 * Opens the single-thread chat screen for the fragment's contact, logging the tap first.
 */
package com.pellavik.voip.reliance.contacts;

import android.content.Intent;
import android.view.View;

import com.pellavik.voip.reliance.chat.ChatSingleThreadActivity;
import com.pellavik.voip.util.Analytics;

class ChatClickListener implements View.OnClickListener {
	final ContactDetailsFragment fragment;
	ChatClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		Analytics.logEvent("Contacts", "PellaVik Contact Details;Chat;;;;;;;;;");
		Intent intent = new Intent(fragment.getActivity(), ChatSingleThreadActivity.class);
		// The chat screen receives the contact id, not the number, under the EXTRA_CONTACT key.
		intent.putExtra("EXTRA_CONTACT", fragment.contact.getContactId());
		fragment.getActivity().startActivity(intent);
	}	
}

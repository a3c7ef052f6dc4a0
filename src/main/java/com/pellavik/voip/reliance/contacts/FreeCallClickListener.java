/*
 * Places an audio call to the contact's number through the fragment, without the paid flag that
 * PaidCallClickListener sets.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.SipUri;

class FreeCallClickListener implements View.OnClickListener {
	final ContactDetailsFragment fragment;
	
	FreeCallClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// The analytics label depends on whether the contact is a buddy, and placeCall logs its
		// own event as well.
		if (fragment.contact.isBuddy()) {
			Analytics.logEvent("Contacts", "PellaVik Contact Details;Free Call;;;;;;;;;");
		} else {
			Analytics.logEvent("Contacts", "Contacts Screen;Free Call;;;;;;;;;");
		}
		SipUri sipUri = SipUri.create(fragment.contact.getNumber(), true);
		fragment.placeCall(sipUri, false);
	}
}

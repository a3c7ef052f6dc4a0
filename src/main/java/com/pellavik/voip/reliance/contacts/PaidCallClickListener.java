/*
 * Places a paid audio call to the contact's number through the fragment, logging the tap first.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.SipUri;

class PaidCallClickListener implements View.OnClickListener {

	final ContactDetailsFragment fragment;
	
	PaidCallClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (fragment.contact.isBuddy()) {
			Analytics.logEvent("Contacts", "PellaVik Contact Details;Paid Call;;;;;;;;;");
		} else {
			Analytics.logEvent("Contacts", "Contact Details;Paid Call;;;;;;;;;");
		}
		SipUri sipUri = SipUri.create(fragment.contact.getNumber(), true);
		// The paid flag is what sets this apart from FreeCallClickListener, which builds the same
		// URI without it.
		sipUri.setPaidCall(true);
		fragment.placeCall(sipUri, false);
	}
}

/*
 * Places a video call to the contact's number through placeCall, which logs the analytics event.
 * This listener logs no event of its own.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

import com.jalvatra.sip.SipUri;

class VideoCallClickListener implements View.OnClickListener {

	final ContactDetailsFragment fragment;
	VideoCallClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		SipUri sipUri = SipUri.create(fragment.contact.getNumber(), true);
		fragment.placeCall(sipUri, true);
	}
}

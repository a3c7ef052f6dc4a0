/*
 * Calls one specific phone row of the contact, rather than the contact's number, as a non-video
 * call started from the adapter's activity.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.contacts.Phone;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

class PhoneCallClickListener implements View.OnClickListener {

	final PhoneListAdapter adapter;
	final int position;
	
	PhoneCallClickListener(PhoneListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// position is fixed when getView binds the row. Because getView creates a new listener
		// each time, a reused row always calls its current number.
		SipUri sipUri = new SipUri(((Phone)adapter.getItem(position)).getNumber(), true);
		Analytics.logEvent("Contacts", "Contact Details;Paid Call;;;;;;;;;");
		SipCallManager callManager = VippieApplication.getSipManager().getCallManager();
		try {
			callManager.makeCall(adapter.activity, sipUri, false);
		} catch (SipCallManagerException e) {
			Logger.logException(e);
		}
	}
}

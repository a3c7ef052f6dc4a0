/*
 * Hosts the contact details screen. It looks up the contact by the id passed in the launching
 * intent, wraps it in a ContactDetailsFragment, and starts analytics activity tracking on each
 * resume.
 */
package com.pellavik.voip.reliance.contacts;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.RelianceBaseActivity;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.contacts.Contact;

public class ContactDetailsActivity extends RelianceBaseActivity {

	@Override
	protected int getTitleRes() {
		return R.string.menu_contact_detail;
	}

	@Override
	protected Fragment createFragment() {
		Intent intent = getIntent();
		// The id defaults to -1 when the extra is absent, and that value is passed to the
		// repository lookup unchanged.
		long contactId = intent.getLongExtra("extra_contactid", -1L);
		Contact contact = VippieApplication.getContactsRepository().findContactById(contactId);
		return ContactDetailsFragment.newInstance(contact);
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.reliance_base_frame;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.startActivityTracking(this);
	}
	
	@Override
	protected void onDestroy() {
		Analytics.startSession();
		super.onDestroy();
	}

}

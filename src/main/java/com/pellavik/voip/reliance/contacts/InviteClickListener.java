/*
 * Invites a contact by SMS when it has at least one phone, or by email when it has none and its
 * name contains '@'. With neither, a tap does nothing. A missing app to handle the invite is
 * reported with a short toast.
 */
package com.pellavik.voip.reliance.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pellavik.voip.R;
import com.pellavik.voip.util.Analytics;

class InviteClickListener implements View.OnClickListener {
	
	final ContactDetailsFragment fragment;
	
	InviteClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Analytics.logEvent("Contacts", "Contact Details;InviteToPellaVik;;;;;;;;;");
		if (fragment.contact.getPhoneCount() > 0) {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			String body = fragment.getString(R.string.tellfriends_invite_subject) + " " +
					fragment.getString(R.string.tellfriends_invite_body);
			sendIntent.putExtra("sms_body", body);
			// The mms-sms type with an sms_body extra opens the SMS composer with the invite text
			// prefilled. The address comes from contact.getNumber(), not from a chosen phone row.
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("address", fragment.contact.getNumber());
			try {
				fragment.startActivity(sendIntent);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(fragment.getActivity(), 
						"There are no SMS clients installed.", Toast.LENGTH_SHORT).show();
			}
		} else if (fragment.contact.getName().contains("@")) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("message/rfc822");
			// The name itself is used as the recipient address, which is why this branch requires
			// an '@' in it.
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{fragment.contact.getName()});
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.tellfriends_invite_subject));
			sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.tellfriends_invite_body));
			try {
				fragment.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(fragment.getActivity(), 
						"There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}			
		}
	}
}

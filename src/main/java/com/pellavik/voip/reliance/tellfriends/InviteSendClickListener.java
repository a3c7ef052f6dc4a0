/*
 * Checks the invite form before sending: the address must match the platform email pattern, and
 * the name and message must not be blank. Only then is a SendInviteTask started.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.util.Patterns;
import android.view.View;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;

class InviteSendClickListener implements View.OnClickListener {

	final InviteFriendFragment fragment;

	InviteSendClickListener(InviteFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		boolean addressOk = Patterns.EMAIL_ADDRESS.matcher(fragment.emailField.getText().toString()).matches();
		if(addressOk) {
			// Text made only of whitespace counts as blank. If either field is blank, nothing is
			// sent and no toast is shown.
			if(!"".equals(fragment.nameField.getText().toString().trim()) && !"".equals(fragment.messageField.getText().toString().trim())) {
				new SendInviteTask(fragment).execute();
			}
		} else {
			VippieApplication.showToast(R.string.incorrect_email);
		}
	}

}

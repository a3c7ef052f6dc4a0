/*
 * Maps the selected presence spinner row to a presence code, then updates the spinner background,
 * the avatar's presence badge and the stored presence.
 */
package com.pellavik.voip.reliance.myprofile;

import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.R;

class PresenceSelectedListener implements AdapterView.OnItemSelectedListener {
	final ProfileFragment profileFragment;

	PresenceSelectedListener(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
		// Rows past index 3 reach the default branch and pass presence 0 on.
		int presence = 0;

		// Rows are online, away, busy and offline, giving codes 2, 4, 5 and 3;
		// ProfileFragment.onCreateView applies the reverse mapping.
		switch (i) {
			case 0:
				profileFragment.presenceSpinner.setBackgroundResource(R.drawable.rel_presence_online);
				presence = 2;
				break;

			case 1:
				profileFragment.presenceSpinner.setBackgroundResource(R.drawable.rel_presence_away);
				presence = 4;
				break;

			case 2:
				profileFragment.presenceSpinner.setBackgroundResource(R.drawable.rel_presence_busy);
				presence = 5;
				break;

			case 3:
				profileFragment.presenceSpinner.setBackgroundResource(R.drawable.rel_presence_offline);
				presence = 3;
				break;

			default:
				break;
		}

		profileFragment.avatarView.setSipPresence(presence);
		// Writes only when the code differs from the saved presence.
		profileFragment.setPresence(presence);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

/*
 * Submits the edited status text when the OK button is tapped, then hides the button and the soft
 * keyboard.
 */
package com.pellavik.voip.reliance.myprofile;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pellavik.voip.util.Analytics;

class StatusOkClickListener implements View.OnClickListener {
	final ProfileFragment profileFragment;

	StatusOkClickListener(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onClick(View v) {
        Analytics.logEvent("Settings_My Profile","Status Change;;;;;;;;;;");
		// setPresenceStatus logs the text and saves it only if it changed.
		profileFragment.setPresenceStatus(profileFragment.statusEdit.getText().toString());
		profileFragment.statusOkButton.setVisibility(View.GONE);
		InputMethodManager mgr = (InputMethodManager) profileFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The edit field's window token tells the input method which window's keyboard to close.
		mgr.hideSoftInputFromWindow(profileFragment.statusEdit.getWindowToken(), 0);
	}
}

/*
 * Reveals the status OK button whenever the status text changes, so the user can submit the edit.
 */
package com.pellavik.voip.reliance.myprofile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class StatusTextWatcher implements TextWatcher {
	final ProfileFragment profileFragment;

	StatusTextWatcher(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	/**
	 * Only afterTextChanged acts; TextWatcher requires the other two callbacks, which are left
	 * empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// StatusOkClickListener hides the button again after a submit.
		profileFragment.statusOkButton.setVisibility(View.VISIBLE);
	}
}

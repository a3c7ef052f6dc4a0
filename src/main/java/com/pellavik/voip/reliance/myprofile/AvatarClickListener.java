/*
 * Forwards a tap on the profile avatar to the owning fragment, which opens the photo picker
 * dialog.
 */
package com.pellavik.voip.reliance.myprofile;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final ProfileFragment profileFragment;

	AvatarClickListener(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onClick(View v) {
		profileFragment.showPhotoPicker();
	}
}

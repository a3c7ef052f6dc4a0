/*
 * Toggles the owning avatar component's flipped state on every click, whichever view was clicked.
 */
package com.pellavik.voip.widget;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final AvatarComponent owner;

	AvatarClickListener(AvatarComponent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggleFlipped();
	}
}

/*
 * Forwards each picture the avatar cache reports into the menu fragment's avatar view, so the menu
 * follows avatar changes while this callback is registered.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.graphics.Bitmap;

import com.pellavik.voip.reliance.avatar.AvatarCallback;

class AvatarPictureCallback implements AvatarCallback {
	final MenuFragment owner;
	
	AvatarPictureCallback(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onPictureChanged(Bitmap b) {
		owner.avatarView.setPicture(b);
	}
}

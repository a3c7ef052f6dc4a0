/*
 * Opens the user's profile activity when the avatar is tapped and then logs a menu analytics
 * event; the fragment must be attached, since getActivity() is used without a null check.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.reliance.myprofile.MyProfileActivity;
import com.pellavik.voip.util.Analytics;

class ProfileClickListener implements OnClickListener{
	final MenuFragment owner;
	
	ProfileClickListener(MenuFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		Intent i = new Intent(owner.getActivity(), MyProfileActivity.class);
	    owner.getActivity().startActivity(i);
	    Analytics.logEvent("TL_ Menu", "Menu Click;Profile;;;;;;;;;");
	}
}

/*
 * Handles a tap on the menu's balance text by logging a menu analytics event and then opening the
 * top-up screen from the fragment's host activity, which must be attached because getActivity() is
 * used without a null check.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.features.balance.TopUpActivity;
import com.pellavik.voip.util.Analytics;

class BalanceClickListener implements OnClickListener {
	final MenuFragment owner;

	BalanceClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("TL_ Menu", "Menu Click;Balance;;;;;;;;;");
		Intent i = new Intent(owner.getActivity(), TopUpActivity.class);
		owner.getActivity().startActivity(i);
	}
}

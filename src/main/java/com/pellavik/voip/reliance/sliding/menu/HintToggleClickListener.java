package com.pellavik.voip.reliance.sliding.menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.util.Analytics;

class HintToggleClickListener implements OnClickListener{
	final MenuFragment owner;

	HintToggleClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEvent("TL_ Menu", "Menu Click;I button;;;;;;;;;");
		// Flips hint mode. setHintMode also keeps the toggle button's checked state in step.
		owner.setHintMode(!owner.hintMode);
	}
}

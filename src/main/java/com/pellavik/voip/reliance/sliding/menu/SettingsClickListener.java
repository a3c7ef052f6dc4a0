/*
 * Handles a tap on the settings menu button by building an options fragment titled with the menu
 * preferences string and listing every SettingsOption value, showing it through the menu fragment
 * and then logging an analytics event.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.option.OptionsFragment;
import com.pellavik.voip.reliance.sliding.settings.SettingsOption;
import com.pellavik.voip.util.Analytics;

class SettingsClickListener implements OnClickListener {
	final MenuFragment owner;

	SettingsClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showFragment(OptionsFragment.newInstance(R.string.menu_preferences, SettingsOption.values()));
		Analytics.logEvent("TL_ Menu", "Menu Click;Settings;;;;;;;;;");
	}
}

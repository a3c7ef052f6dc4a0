/*
 * Handles a tap on the contacts menu button by swapping in a new contacts tab fragment through the
 * menu fragment, then logging the menu analytics event.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pellavik.voip.reliance.sliding.contacts.ContactsTabFragment;
import com.pellavik.voip.util.Analytics;

class ContactsClickListener implements OnClickListener {
	final MenuFragment owner;

	ContactsClickListener(MenuFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showFragment(new ContactsTabFragment());
		Analytics.logEvent("TL_ Menu", "Menu Click;Contacts;;;;;;;;;");
	}
}

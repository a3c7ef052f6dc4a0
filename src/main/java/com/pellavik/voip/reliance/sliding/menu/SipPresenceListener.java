/*
 * Passes on presence changes only for the signed-in user's own name, posting the presence code to
 * the menu handler, whose thread then updates the avatar; changes for other users are dropped.
 */
package com.pellavik.voip.reliance.sliding.menu;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.SipPresenceCallback;
import com.jalvatra.sip.SipUri;

class SipPresenceListener implements SipPresenceCallback {
	final MenuFragment owner;
	
	SipPresenceListener(MenuFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onPresenceChanged(SipUri uri, int presence_code, String note) {
		if(uri.getUserName().equals(VippieApplication.getSettings().getUserName()))
			owner.handler.sendEmptyMessage(presence_code);
	}
}

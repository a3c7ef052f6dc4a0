/*
 * Forwards hub account events to a FacebookMessagesFragment on its activity's UI thread. Additions
 * and changes are posted as runnables, and removals are ignored.
 */
package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.service.hub.HubListener;
import com.pellavik.voip.service.xmpp.Account;

class AccountEventListener implements HubListener {

	final FacebookMessagesFragment fragment;
	
	AccountEventListener(FacebookMessagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAdded(Account account) {
		// The runnable reaches the fragment through this listener's fragment field.
		fragment.getActivity().runOnUiThread(new AccountAddedRunnable(this, account));
	}

	@Override
	public void onRemoved(Account account) {
	}

	@Override
	public void onChanged(Account account) {
		fragment.getActivity().runOnUiThread(new AccountUpdatedRunnable(this, account));
	}

}

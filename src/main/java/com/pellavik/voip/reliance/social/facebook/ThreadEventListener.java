package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.service.hub.HubListener;
import com.pellavik.voip.service.xmpp.Account;

class ThreadEventListener implements HubListener {

	final FacebookMessagesFragment fragment;
	
	ThreadEventListener(FacebookMessagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAdded(Account contact) {
		fragment.getActivity().runOnUiThread(new ThreadAddedRunnable(this, contact));
	}

	@Override
	public void onRemoved(Account contact) {
	}

	@Override
	public void onChanged(Account contact) {
		fragment.getActivity().runOnUiThread(new ThreadUpdatedRunnable(this, contact));
	}

}

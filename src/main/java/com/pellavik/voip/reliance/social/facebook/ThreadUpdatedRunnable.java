package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.service.xmpp.Account;

class ThreadUpdatedRunnable implements Runnable {

	final ThreadEventListener listener;
	final Account contact;
	
	ThreadUpdatedRunnable(ThreadEventListener listener, Account contact) {
		this.listener = listener;
		this.contact = contact;
	}

	@Override
	public void run() {
		listener.fragment.showContact(contact);
	}
	
}

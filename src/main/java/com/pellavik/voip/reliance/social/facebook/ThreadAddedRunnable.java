package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.service.xmpp.Account;

class ThreadAddedRunnable implements Runnable {

	final ThreadEventListener listener;
	final Account contact;
	
	ThreadAddedRunnable(ThreadEventListener listener, Account contact) {
		this.listener = listener;
		this.contact = contact;
	}

	@Override
	public void run() {
		listener.fragment.showContact(contact);
	}
	
}

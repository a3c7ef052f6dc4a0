/*
 * Watches SIP engine events and reacts only to responses. On a 200 it copies the username and
 * password from the application settings into the stored predefined account, saves it, and has the
 * manager restart that account's handler so it logs in again with the new credentials. The call
 * state callbacks do nothing.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.database.AccountDao;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.settings.SettingsManager;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.sip.SipCallListener;

class PredefinedAccountSyncListener implements SipCallListener {

	final XmppManager manager;
	
	PredefinedAccountSyncListener(XmppManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onCallIdle(SipEngine call) {
		
	}

	@Override
	public void onCallRinging(SipEngine call) {
		
	}

	@Override
	public void onCallConnected(SipEngine call) {
		
	}

	@Override
	public void onCallEnded(SipEngine call) {
		
	}

	@Override
	public void onResponse(SipEngine call, int code, int method, String meta) {
		switch (code) {
		// successful response: copy the current credentials into the predefined account
		case 200:
			SettingsManager settings = SettingsManager.getInstance();

			String username = settings.getUsername();
			String password = settings.getPassword();
			
			Account account = AccountDao.getAccountByType(manager.database, AccountType.PREDEFINED);
			
			// Acts only when a predefined account exists and its stored username or password
			// differs from the settings. Repeated 200 responses with unchanged credentials then
			// neither rewrite the row nor restart the connection.
			if (account != null && (!account.getUsername().equals(username) || !account.getPassword().equals(password))) {
				account.setUsername(username);
				account.setPassword(password);
				
				boolean result = AccountDao.updateAccount(manager.database, account);
				
				if (result) {
					// Runs only after the database update succeeds. The same object is passed as
					// both arguments, so replaceAccount drops the account's contacts, stops the
					// handler whose key equals it, and starts a fresh one.
					manager.replaceAccount(account, account);
				}
			}
			
			break;
		}
	}
}

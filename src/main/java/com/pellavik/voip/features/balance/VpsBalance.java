/*
 * Gets the balance from the SIP client. After a call ends, refresh asks the client for the
 * balance, and the answer arrives later through VpsBalanceCallback, which stores it and notifies
 * listeners. addListener and removeListener attach and detach that callback on the SIP client
 * depending on the registered flag and the listener count.
 */
package com.pellavik.voip.features.balance;

import com.jalvatra.sip.SipClient;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipListener;
import com.jalvatra.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class VpsBalance implements BalanceProvider {

	private SipClient sipClient;
	private boolean registered;

	private SipListener callback = new VpsBalanceCallback(this);
	/**
	 * Package-private so VpsBalanceCallback can read the listeners and write balance.
	 */
	CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	String balance;

	public VpsBalance(SipClient sipClient) {
		Logger.debug("VPSBalance: <init>");

		registered = false;
		this.sipClient = sipClient;
	}

	@Override
	public void addListener(BalanceListener listener) {
		if (listener != null) {
			listeners.add(listener);

			if (sipClient != null) {
				if (!registered) {
					sipClient.addListener(callback);
				}
			}
		}
	}

	@Override
	public void removeListener(BalanceListener listener) {
		if (listener != null) {
			listeners.remove(listener);

			if (sipClient != null) {
				// The callback is detached only when registered is true and the set is empty after
				// this removal.
				if (registered && listeners.size() == 0) {
					sipClient.removeListener(callback);
				}
			}
		}
	}

	@Override
	public void refresh(BalanceTrigger action, String... params) {
		switch (action) {
		case ON_FINISH_CALL:
			Logger.debug("VPSBalance check(): ask VPS for balance after call end");
			try {
				// The result is not read here; the balance comes later through onBalance.
				// ON_REGISTRATION and other triggers do nothing.
				sipClient.requestBalance();
			} catch (SipException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public String getBalance() {
		return balance;
	}

	@Override
	public void setBalance(String balance) {
		this.balance = balance;
	}

}

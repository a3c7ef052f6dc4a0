/*
 * Publishes phone-driven and SIP-driven presence to XMPP accounts. The constructor builds a
 * cellular listener and a SIP call listener that both point back here. Their busy and available
 * events become sendPresence calls, which walk every handler in XmppManager and push the value to
 * accounts of the chosen types. stopListening detaches both listeners from the SIP call manager
 * and the telephony service.
 */
package com.pellavik.voip.service.xmpp.core.presence;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.core.AccountHandler;
import com.pellavik.voip.service.xmpp.core.XmppManager;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.util.Logger;

import java.util.Iterator;
import java.util.Map;

public class PresenceManager {
	private PhoneStatePresenceListener phoneStateListener;

	private CallPresenceListener callListener;

	private TelephonyManager telephonyManager;

	private SipCallManager callManager;

	private XmppManager connectionManager;

	public PresenceManager(XmppManager connectionManager, SipCallManager callManager, TelephonyManager telephonyManager) {
		this.connectionManager = connectionManager;
		this.callManager = callManager;
		this.telephonyManager = telephonyManager;
		phoneStateListener = new PhoneStatePresenceListener();
		phoneStateListener.presenceManager = this;
		callListener = new CallPresenceListener();
		callListener.presenceManager = this;
	}

	final void setBusyPresence() {
		sendPresence(5);
	}

	final void setAvailablePresence() {
		sendPresence(2);
	}

	private void sendPresence(int presence) {
		Iterator<Map.Entry<Account, AccountHandler>> it = connectionManager.getHandlers()
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Account, AccountHandler> pairs = it.next();
			AccountHandler currentHandler = pairs.getValue();
			Account currentAcc = pairs.getKey();
			// only account types 2 and 3 publish the phone-driven presence
			switch (currentAcc.getType().ordinal()) {
				case 2:
				case 3:
					try {
						currentHandler.setPresence(presence, null);
					} catch (XmppException e) {
						// A failed send for one account is only logged, so the loop goes on to the
						// remaining handlers.
						Logger.verbose("XmppOnPhoneStateListeners.changeMyPresenceOn Problem with sending presence",
								e);
					}
					break;
			}
		}
	}

	public void stopListening() {
		callManager.removeListener(callListener);
		// LISTEN_NONE clears every event the phone-state listener was subscribed to.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
}

/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * One subscriber: what Registration gave, the code it was sent, and what the account holds once activated.
 */
package com.pellavik.voip.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Account {
	final String number;
	String firstName = "";
	String lastName = "";
	String email = "";
	String country = "";

	/** The code last issued for this number (would go out by SMS). */
	String code;
	/** The code that activated the account: the user's PIN from then on. */
	String pin;
	boolean activated;
	long naf;

	double balance;
	String currency = "USD";
	boolean roaming;
	/** Number of whoever referred this account (RAFCredit or an e-mail invite), or "". */
	String referrer = "";

	final Set<String> blocked = new LinkedHashSet<String>();
	final List<MissedCallEntry> missedCalls = new ArrayList<MissedCallEntry>();

	Account(String number) {
		this.number = number;
	}

	String getFullName() {
		return (firstName + " " + lastName).trim();
	}

	boolean checkPin(String given) {
		return activated && pin != null && pin.equals(given);
	}
}

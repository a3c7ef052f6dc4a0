/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * The servers' data: accounts by number (digits only, no '+'), the codes issued, e-mail invites.
 */
package com.pellavik.voip.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class Subscribers {
	static final String SUPPORT_NUMBER = "18005550199";
	static final String FEEDBACK_CATEGORIES = "Calls|Messages|Balance and top-up|Other";

	/** What HelloBroadcast announces; a minimum version "" asks for no upgrade. */
	String currentVersion = "1.0";
	String minimumVersion = "";
	String features = "";
	/** A notice for every user, "" for none. */
	String broadcast = "";

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** Invited e-mail address (lower case) -> number of the user who invited it. */
	private final Map<String, String> invites = new HashMap<String, String>();
	private final Random random = new SecureRandom();
	private long nextNaf = 100001;

	static String digits(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	Account find(String number) {
		return accounts.get(digits(number));
	}

	Account findActive(String number) {
		Account account = find(number);
		return account != null && account.activated ? account : null;
	}

	/** Creates the account or updates a known one, and issues a new code for it. */
	Account register(String number, String firstName, String lastName, String email, String country) {
		String key = digits(number);
		Account account = accounts.get(key);
		if (account == null) {
			account = new Account(key);
			accounts.put(key, account);
		}
		account.firstName = firstName;
		account.lastName = lastName;
		account.email = email;
		account.country = country;
		account.code = String.valueOf(1000 + random.nextInt(9000));
		String inviter = invites.get(email.toLowerCase(Locale.ROOT));
		if (inviter != null && account.referrer.isEmpty() && !inviter.equals(key)) {
			account.referrer = inviter;
		}
		return account;
	}

	boolean activate(Account account, String code) {
		if (account.code == null || !account.code.equals(code)) {
			return false;
		}
		account.activated = true;
		account.pin = code;
		if (account.naf == 0) {
			account.naf = nextNaf++;
		}
		return true;
	}

	/** The name the servers know for a number: the account's full name, else the number itself. */
	String nameOf(String number) {
		Account account = findActive(number);
		if (account != null && account.getFullName().length() > 0) {
			return account.getFullName();
		}
		return number;
	}

	void invite(Account from, String email) {
		invites.put(email.trim().toLowerCase(Locale.ROOT), from.number);
	}
}

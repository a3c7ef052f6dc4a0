/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * Call rates by number prefix (longest prefix wins), in USD a minute.
 */
package com.pellavik.voip.backend;

final class RateTable {
	static final String UNIT = " USD/min";
	static final String UNKNOWN = "N/A";

	/** prefix, country code, destination, rate */
	private static final String[][] RATES = {
		{ "1", "1", "United States", "0.02" },
		{ "44", "44", "United Kingdom", "0.03" },
		{ "447", "44", "United Kingdom Mobile", "0.10" },
		{ "48", "48", "Poland", "0.03" },
		{ "485", "48", "Poland Mobile", "0.06" },
		{ "49", "49", "Germany", "0.03" },
		{ "61", "61", "Australia", "0.04" },
		{ "614", "61", "Australia Mobile", "0.12" },
		{ "91", "91", "India", "0.05" },
		{ "971", "971", "United Arab Emirates", "0.15" },
	};

	private RateTable() {
	}

	private static String[] longestMatch(String digits) {
		String[] best = null;
		for (String[] row : RATES) {
			if (digits.startsWith(row[0]) && (best == null || row[0].length() > best[0].length())) {
				best = row;
			}
		}
		return best;
	}

	/** The caller's country code, found from their own number; "" if not in the table. */
	static String countryCodeOf(String number) {
		String[] row = longestMatch(Subscribers.digits(number));
		return row != null ? row[1] : "";
	}

	/**
	 * The full international number for a dialled one: "+", "00" and "011" mark an international number, a single
	 * leading "0" a national one (the caller's country code replaces it); otherwise the number is taken as
	 * international when a prefix matches it, else as national.
	 */
	static String international(String dialled, String callerCountryCode) {
		String trimmed = dialled.trim();
		String digits = Subscribers.digits(trimmed);
		if (trimmed.startsWith("+")) {
			return digits;
		}
		if (digits.startsWith("00")) {
			return digits.substring(2);
		}
		if (digits.startsWith("011")) {
			return digits.substring(3);
		}
		if (digits.startsWith("0")) {
			return callerCountryCode + digits.substring(1);
		}
		return longestMatch(digits) != null ? digits : callerCountryCode + digits;
	}

	/** { destination, rate } for an international number. */
	static String[] lookup(String international) {
		String[] row = longestMatch(international);
		if (row == null || international.length() <= row[0].length()) {
			return new String[] { "Unknown", UNKNOWN };
		}
		return new String[] { row[2], row[3] };
	}
}

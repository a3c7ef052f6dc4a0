/*
 * Looks up a dial code by SIM country code in a map filled once, in the static block, from a flat
 * array of key and value pairs. Lookups ignore case.
 */
package com.pellavik.voip.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dial codes of the countries in R.array.countries_list by their SIM ISO code.
 */
public class CountryCodes {
	/**
	 * Entries alternate key and value, so the array must have even length for the loop below.
	 */
	private static final String[] CODES = { "au", "+61", "ca", "+1", "fr", "+33", "de", "+49", "in", "+91",
			"pl", "+48", "gb", "+44", "us", "+1" };
	private static final Map dialCodes = new HashMap();

	static {
		for (int i = 0; i < CODES.length; i += 2) {
			dialCodes.put(CODES[i], CODES[i + 1]);
		}
	}

	public static String getDialCode(String simIso) {
		// "US" becomes "us" and yields "+1". A null or unlisted code gives an empty string, never
		// null.
		String code = simIso == null ? null : (String) dialCodes.get(simIso.toLowerCase(Locale.US));
		return code == null ? "" : code;
	}
}

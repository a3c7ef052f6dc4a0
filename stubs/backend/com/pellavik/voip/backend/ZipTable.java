/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * A few US ZIP codes and Australian postcodes with the places they cover.
 */
package com.pellavik.voip.backend;

final class ZipTable {
	/** code, country, "STATE,CITY|STATE,CITY" */
	private static final String[][] PLACES = {
		{ "10001", "United States", "NY,New York" },
		{ "90210", "United States", "CA,Beverly Hills" },
		{ "94105", "United States", "CA,San Francisco" },
		{ "60601", "United States", "IL,Chicago" },
		{ "42223", "United States", "KY,Fort Campbell|TN,Fort Campbell" },
		{ "2000", "Australia", "NSW,Sydney|NSW,Haymarket|NSW,The Rocks" },
		{ "3000", "Australia", "VIC,Melbourne" },
		{ "2600", "Australia", "ACT,Canberra|ACT,Barton|ACT,Parkes" },
		{ "6000", "Australia", "WA,Perth" },
	};

	private ZipTable() {
	}

	/**
	 * The places for a code, or null. A country the table knows must be the code's own; a name it doesn't know
	 * (the app sends the country's name as its list spells it) doesn't narrow the search.
	 */
	static String lookup(String country, String zipCode) {
		boolean known = false;
		for (String[] row : PLACES) {
			known = known || row[1].equalsIgnoreCase(country.trim());
		}
		for (String[] row : PLACES) {
			if (row[0].equals(zipCode.trim()) && (!known || row[1].equalsIgnoreCase(country.trim()))) {
				return row[2];
			}
		}
		return null;
	}
}

/*
 * Converts transport numbers to names and names back to codes; unknown numbers give Unknown, and
 * unknown or null names give code 0.
 */
package com.jalvatra.settings;

public class TransportNames {
	public static String getTransportName(int key) {
		String code;
		switch (key) {
		case 2:
			code = "TLS";
			break;
		case 1:
			code = "TCP";
			break;
		case 0:
			code = "UDP";
			break;
		default:
			code = "Unknown";
		}
		return code;
	}

	public static String getTransportCode(String name) {
		if ("TLS".equals(name)) {
			return "2";
		}
		if ("TCP".equals(name)) {
			return "01";
		}
		return "0";
	}
}

/*
 * Turns an SRTP mode number into a name; numbers outside 0 to 3 give Unknown.
 */
package com.jalvatra.settings;

public class SrtpNames {
	public static String getSrtpName(int key) {
		String code;
		switch (key) {
		case 3:
			code = "ZRTP";
			break;
		case 2:
			code = "SRTP_REQUIRED";
			break;
		case 1:
			code = "SRTP_OPTIONAL";
			break;
		case 0:
			code = "NONE";
			break;
		default:
			code = "Unknown";
		}
		return code;
	}
}

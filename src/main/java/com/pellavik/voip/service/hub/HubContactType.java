/*
 * Contact kinds stored as integer codes: 0 for LABEL and 1 for REGULAR. fromCode maps a stored
 * code back and throws IllegalStateException for any other value, such as 2.
 */
package com.pellavik.voip.service.hub;

public enum HubContactType {

	LABEL(0), REGULAR(1);

	private int code;

	HubContactType(int code) {
		this.code = code;
	}

	public static HubContactType fromCode(int code) {
		for (HubContactType contactType : values()) {
			if (contactType.getCode() == code) {
				return contactType;
			}
		}

		throw new IllegalStateException(
				"Trying to create unsupported hub contact. Probably error in database");
	}

	private int getCode() {
		return code;
	}
}

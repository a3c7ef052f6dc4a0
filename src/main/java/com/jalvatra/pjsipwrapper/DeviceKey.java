/*
 * Value key that compares model and Android version field by field, for use in hash-based lookups.
 */
package com.jalvatra.pjsipwrapper;

/**
 * A device model, optionally with its Android version ("any" when none is given).
 */
public class DeviceKey {

	private final String model;
	private final String androidVersion;

	public DeviceKey(String model) {
		this(model, "any");
	}

	public DeviceKey(String model, String androidVersion) {
		this.model = model;
		this.androidVersion = androidVersion;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DeviceKey)) {
			return false;
		}
		DeviceKey other = (DeviceKey) obj;
		// String.valueOf maps a null version to "null", so two null versions match instead of
		// throwing.
		return model.equals(other.model) && String.valueOf(androidVersion).equals(String.valueOf(other.androidVersion));
	}

	@Override
	public int hashCode() {
		// Hashes the same two parts that equals compares, so equal keys hash alike.
		return model.hashCode() * 31 + String.valueOf(androidVersion).hashCode();
	}
}

/*
 * Binds one key of an AppSettings store: any value is written as its String.valueOf text and read
 * back as a boolean defaulting to false.
 */
package com.pellavik.voip.settings;

public class SettingValue {
	private final AppSettings settings;
	private final String key;

	SettingValue(AppSettings settings, String key) {
		this.settings = settings;
		this.key = key;
	}

	public void set(Object value) {
		settings.setStringSetting(key, String.valueOf(value));
	}

	public void setValue(Object value) {
		set(value);
	}

	public boolean getBoolean() {
		return settings.getBoolean(key, false);
	}
}

package com.pellavik.voip.settings;

public class SettingValue {
	private final Settings2 settings;
	private final String key;

	SettingValue(Settings2 settings, String key) {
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

package com.pellavik.voip.settings;

import com.pellavik.voip.VippieApplication;

/**
 * The product account's credentials: the user number and the password it was activated with.
 */
public class SettingsManager {
	private static final SettingsManager instance = new SettingsManager();

	public static SettingsManager getInstance() {
		return instance;
	}

	public String getUsername() {
		return VippieApplication.getSettings().getUserNumber();
	}

	public String getPassword() {
		return VippieApplication.getSettings().getPin();
	}

	/** The country's dial code, digits only. */
	public String getNumberPrefix() {
		return VippieApplication.getSettings().getNumberPrefix();
	}
}

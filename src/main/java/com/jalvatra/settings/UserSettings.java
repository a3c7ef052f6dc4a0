/*
 * Account settings extended with the user's full name.
 */
package com.jalvatra.settings;

public interface UserSettings extends AccountSettings {
	String getFullName();
}

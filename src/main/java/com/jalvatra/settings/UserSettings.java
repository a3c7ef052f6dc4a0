package com.jalvatra.settings;

import android.net.Uri;

import com.pellavik.voip.settings.Settings2;

public interface UserSettings extends AccountSettings {
	boolean isLoggedIn();

	String getUserId();

	String getUserNumber();

	String getUserName();

	String getFullName();

	String getNickname();

	String getPin();

	String getStore();

	String getNotifications();

	String getCustomerCareNumber();

	String getServerHost();

	int getServerPort();

	int getPresence();

	int getConferencePortId();

	boolean isCallThroughEnabled();

	boolean isFreeCallingEnabled();

	boolean isPaidCallingDisabled();

	boolean isPayCallDisabled();

	boolean hasFreeCalls();

	boolean ringOnVoiceCallStream();

	boolean isAutoStartEnabled();

	boolean isNativeCallLogEnabled();

	Uri getNotificationSoundUri();

	Settings2 getSettingsEditor();
}

/*
 * Reads and writes the app's settings in the private SharedPreferences file "settings". Every
 * value is stored as a string: setters convert booleans and ints with String.valueOf, and getters
 * parse them back, falling to the default when unset. Writes collect in one shared editor that
 * only save() commits, so a set without a later save never reaches disk and is not seen by the
 * getters. Several getters return fixed values instead of stored ones.
 */
package com.pellavik.voip.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalvatra.settings.UserSettings;
import com.jalvatra.settings.VideoSize;

import java.io.File;

/**
 * The app's settings store over SharedPreferences.
 */
public class AppSettings implements UserSettings {
	private final SharedPreferences prefs;
	/**
	 * Pending edits. The editor is created by the first set call and dropped by save, so all sets
	 * between two saves go into one commit; it is guarded by the instance lock.
	 */
	private SharedPreferences.Editor editor;

	public AppSettings(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public SettingValue getSetting(String key) {
		return new SettingValue(this, key);
	}

	/**
	 * Only stages the value; nothing is readable or persisted until save commits.
	 */
	public synchronized void setStringSetting(String key, String value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putString(key, value);
	}

	public void setBooleanSetting(String key, boolean value) {
		setStringSetting(key, String.valueOf(value));
	}

	public void setIntSetting(String key, int value) {
		setStringSetting(key, String.valueOf(value));
	}

	/**
	 * commit writes synchronously on the calling thread. With no staged edits this does nothing.
	 */
	public synchronized void save() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Any stored text other than "true" (ignoring case) reads as false, so a stored "1" gives
		// false.
		return Boolean.parseBoolean(prefs.getString(key, String.valueOf(defaultValue)));
	}

	/**
	 * A stored value that is not a whole number, such as "abc" or "", returns defaultValue instead
	 * of throwing.
	 */
	public int getInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(prefs.getString(key, String.valueOf(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The URL with its scheme and host replaced by the setting "settings_key_url_<host>", when one is set. */
	public String getUrl(String url) {
		int start = url.indexOf("://") + 3;
		int end = url.indexOf('/', start);
		// With no "/" after the host, the rest of the string is the host and nothing is appended
		// to the replacement.
		if (end < 0) end = url.length();
		String base = getString("settings_key_url_" + url.substring(start, end), null);
		// The stored base replaces scheme and host together, so it must carry its own scheme.
		return base == null ? url : base + url.substring(end);
	}

	/**
	 * These accessors return this same instance, so reads and staged edits through them share one
	 * editor.
	 */
	public AppSettings getSettings() { return this; }
	public AppSettings getSettingsEditor() { return this; }
	public String getReportIssues() { return getString("settings_key_feedback_categories", ""); }
	public SettingValue getBalance() { return getSetting("settings_key_balance"); }
	public AppSettings getAccount() { return this; }
	public boolean isActivated() { return isLoggedIn(); }
	/**
	 * Removes every "+" from the stored country code, so "+48" becomes "48"; the result is empty
	 * when unset.
	 */
	public String getNumberPrefix() { return getString("settings_key_country_code", "").replace("+", ""); }

	public boolean isTermsAccepted() { return getBoolean("settings_key_terms_accepted", false); }
	/**
	 * Logged in only when first_run has been stored as false and both the user number and the
	 * password are non-empty. An unset first_run defaults to true, so a fresh install is never
	 * logged in.
	 */
	public boolean isLoggedIn() { return !getBoolean("settings_key_first_run", true) && getUserNumber().length() > 0 && getPin().length() > 0; }
	/**
	 * User id, user name and store all read the same user-number setting.
	 */
	public String getUserId() { return getUserNumber(); }
	public String getUserNumber() { return getString("settings_key_user_name", ""); }
	public String getUserName() { return getUserNumber(); }
	public String getStore() { return getUserNumber(); }
	public String getPin() { return getString("settings_key_password", ""); }
	public long getAccountId() {
		try {
			// Unset or unparsable text gives 0.
			return Long.parseLong(getString("settings_key_naf", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	public String getFullName() { return getString("settings_key_full_name", ""); }
	/**
	 * Falls back to the user number when no full name is stored; XmppController joins live-chat
	 * rooms under this nickname.
	 */
	public String getNickname() { return getFullName().length() > 0 ? getFullName() : getUserNumber(); }
	public String getNotifications() { return getString("settings_key_notifications", ""); }
	public String getCustomerCareNumber() { return getString("settings_key_support_number", ""); }
	/**
	 * getStunServer and getDomain fall back to this host.
	 */
	public String getServerHost() { return getString("settings_key_server_host", "sip.pellavik.example"); }
	/**
	 * Defaults to 5060, the standard SIP port.
	 */
	public int getServerPort() { return getInt("settings_key_server_port", 5060); }
	public int getConferencePortId() { return getInt("settings_key_conference_port", 0); }
	public boolean isCallThroughEnabled() { return getBoolean("settings_key_callthru_enabled", false); }
	public boolean isFreeCallingEnabled() { return getBoolean("settings_key_free_calling", true); }
	public boolean isPaidCallingDisabled() { return getBoolean("settings_key_paid_calling_disabled", false); }
	/**
	 * isPayCallDisabled and hasFreeCalls only alias the two settings above.
	 */
	public boolean isPayCallDisabled() { return isPaidCallingDisabled(); }
	public boolean hasFreeCalls() { return isFreeCallingEnabled(); }
	public boolean ringOnVoiceCallStream() { return getBoolean("settings_key_ring_voice_stream", false); }
	public boolean isAutoStartEnabled() { return getBoolean("settings_key_autostart", true); }
	public boolean isNativeCallLogEnabled() { return getBoolean("settings_key_native_call_log", false); }
	public Uri getNotificationSoundUri() {
		String uri = getString("settings_key_notification_sound", "");
		// An empty stored string means no custom sound and yields null.
		return uri.length() == 0 ? null : Uri.parse(uri);
	}

	// country and e-mail
	public String getCountry() { return getString("settings_key_country", ""); }
	public String getEmail() { return getString("settings_key_email", ""); }
	// stored notifications
	public void clearNotifications() {
		// The save right after this also commits any other edit staged earlier by another setter.
		setStringSetting("settings_key_notifications", "");
		save();
	}
	// own SIP presence and its text
	public int getPresence() { return getInt("settings_key_sip_presence", 2); }
	public String getPresenceStatus() { return getString("settings_key_sip_presence_status", ""); }
	// SIP stack: transport, proxies, STUN mode and server, local port, QoS, ICE
	public int getTransport() { return getInt("settings_key_transport", 0); }
	public String[] getOutboundProxies() {
		String proxies = getString("settings_key_outbound_proxy", "");
		// Comma-separated. An empty setting gives an empty array rather than one empty entry, and
		// entries are not trimmed, so "a, b" keeps the space before "b".
		return proxies.length() == 0 ? new String[0] : proxies.split(",");
	}
	public int getStunMode() { return getInt("settings_key_stun_mode", 0); }
	/**
	 * The default is read from the server host at call time, so it follows later changes to that
	 * setting.
	 */
	public String getStunServer() { return getString("settings_key_stun_server", getServerHost()); }
	public int getLocalPort() { return getInt("settings_key_local_port", 0); }
	public boolean isQosEnabled() { return getBoolean("settings_key_qos", false); }
	public boolean isIceEnabled() { return getBoolean("settings_key_ice", false); }
	// TURN: enabled, server, realm, user, password
	public boolean isTurnEnabled() { return getBoolean("settings_key_turn", false); }
	public String getTurnServer() { return getString("settings_key_turn_server", ""); }
	public String getTurnRealm() { return getString("settings_key_turn_realm", ""); }
	public String getTurnUser() { return getString("settings_key_turn_user", ""); }
	public String getTurnPassword() { return getString("settings_key_turn_password", ""); }
	// SRTP mode, T1 timeout, echo canceller tail
	public int getSrtpMode() { return getInt("settings_key_srtp", 0); }
	public int getT1Timeout() { return getInt("settings_key_t1_timeout", 500); }
	public int getEchoCancellerTail() { return getInt("settings_key_aec_tail", 200); }
	/**
	 * A path in the private files directory of the given Context; the file is not created here.
	 */
	public File getCacheFile(Context c) { return new File(c.getFilesDir(), "zrtp.cache"); }

	public boolean isAccountActive() { return isLoggedIn(); }
	/**
	 * Returns false no matter what is stored.
	 */
	public boolean isPushEnabled() { return false; }
	/**
	 * Stored as "true" or "false" text like every boolean, and, like every setter, needs save() to
	 * persist.
	 */
	public void setLoggingEnabled(boolean loggingEnabled) { setBooleanSetting("settings_key_logging", loggingEnabled); }
	public String getDomain() { return getServerHost(); }
	public String getUserAgent() { return ""; }
	public String getContactUri() { return ""; }
	public boolean isRegistered() { return isLoggedIn(); }
	public String getOutboundProxy() { return ""; }
	/**
	 * Fixed at 300, whatever is stored.
	 */
	public int getExpiry() { return 300; }
	public boolean isVerifyCert() { return false; }
	public String getPreferredCodec() { return ""; }
	public boolean isConferenceEnabled() { return true; }
	public boolean isEchoCancel() { return true; }
	public boolean isAutoGainControl() { return false; }
	public boolean isVideoEnabled() { return getBoolean("settings_key_video", true); }
	public boolean isVideoMuted() { return false; }
	public int getVideoMode() { return getInt("settings_key_video_mode", 1); }
	public int getVideoBitrate() { return getInt("settings_key_video_bitrate", 256); }
	/**
	 * Width and height are parsed separately, so an unparsable one falls back to its own default
	 * (320 or 240) alone.
	 */
	public VideoSize getVideoSize() { return new VideoSize(getInt("settings_key_video_width", 320), getInt("settings_key_video_height", 240)); }
	public int getVideoFps() { return getInt("settings_key_video_fps", 15); }
	public Uri getRingtoneUri() { return null; }
	public boolean isAutoAnswer() { return false; }
	public boolean isTlsVerify() { return false; }
	public boolean isDtlsEnabled() { return false; }
	public boolean isHoldEnabled() { return true; }
	public boolean isKeepAlive() { return true; }
	public String getProxyHost() { return ""; }
}

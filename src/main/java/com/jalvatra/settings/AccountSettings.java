/*
 * Read access to one account's SIP, media, security and notification settings, plus a logging
 * switch, notification clearing and a settings editor. PJSIPVideo reads the video mode, size,
 * frame rate and bitrate from it.
 */
package com.jalvatra.settings;

import android.content.Context;
import android.net.Uri;

import com.pellavik.voip.settings.AppSettings;

import java.io.File;

public interface AccountSettings {
	public boolean isAccountActive();

	public boolean isPushEnabled();

	public String getNotifications();

	public void clearNotifications();

	public String getUserNumber();

	public File getCacheFile(Context context);

	public void setLoggingEnabled(boolean loggingEnabled);

	public String getEmail();

	public String getCountry();

	public String getDomain();

	public String getUserAgent();

	public String getContactUri();

	public boolean isRegistered();


	public long getAccountId();

	public String getPin();

	public String getOutboundProxy();

	public String getStunServer();

	public int getExpiry();

	public int getPresence();

	public String getPresenceStatus();

	public boolean isVerifyCert();

	public String getPreferredCodec();

	public String getTurnServer();

	public String[] getOutboundProxies();

	public int getStunMode();


	public int getLocalPort();

	public boolean isQosEnabled();

	public boolean isConferenceEnabled();


	public boolean isTurnEnabled();


	public String getTurnRealm();

	public String getTurnUser();

	public String getTurnPassword();

	public boolean isEchoCancel();

	public boolean isAutoGainControl();

	public boolean isVideoEnabled();

	public boolean isVideoMuted();

	/**
	 * PJSIPVideo treats 2 as a request for a fullscreen camera preview.
	 */
	public int getVideoMode();

	public int getVideoBitrate();

	/**
	 * Used as the local capture width and height.
	 */
	public VideoSize getVideoSize();

	/**
	 * Requested frame rate; PJSIPVideo uses the rate of the camera's chosen preview size, which
	 * may differ.
	 */
	public int getVideoFps();

	public Uri getRingtoneUri();

	public boolean isAutoAnswer();

	public int getEchoCancellerTail();

	/**
	 * TransportNames maps 0, 1 and 2 to UDP, TCP and TLS.
	 */
	public int getTransport();


	public boolean isTlsVerify();

	public boolean isIceEnabled();

	/**
	 * SrtpNames maps 0 to 3 to NONE, SRTP_OPTIONAL, SRTP_REQUIRED and ZRTP.
	 */
	public int getSrtpMode();

	public AppSettings getSettingsEditor();

	public boolean isDtlsEnabled();

	public boolean isHoldEnabled();

	public boolean isKeepAlive();

	public int getT1Timeout();

	public String getProxyHost();
}

package com.jalvatra.settings;

import android.content.Context;
import android.net.Uri;

import com.pellavik.voip.settings.Settings2;

import java.io.File;

public abstract interface AccountSettings {
	public abstract boolean isAccountActive();

	public abstract boolean isPushEnabled();

	public abstract String getRealm();

	public abstract void reset();

	public abstract String getUsername();

	public abstract File getCacheFile(Context context);

	public abstract void setLoggingEnabled(boolean loggingEnabled);

	public abstract String getPassword();

	public abstract String getDisplayName();

	public abstract String getDomain();

	public abstract String getUserAgent();

	public abstract String getContactUri();

	public abstract boolean isRegistered();

	public abstract String getServer();

	public abstract long getAccountId();

	public abstract String getAuthName();

	public abstract String getOutboundProxy();

	public abstract String getAccessToken();

	public abstract int getExpiry();

	public abstract int getRegisterTimeout();

	public abstract String getIdentity();

	public abstract boolean isVerifyCert();

	public abstract String getPreferredCodec();

	public abstract String getTurnServer();

	public abstract String[] getCodecList();

	public abstract int getMaxCalls();

	public abstract String getCertificate();

	public abstract int getKeepAliveInterval();

	public abstract boolean isSecure();

	public abstract boolean isConferenceEnabled();

	public abstract boolean isRecordingEnabled();

	public abstract boolean isMuteOnStart();

	public abstract String getFromHeader();

	public abstract String getContactHeader();

	public abstract String getUserInfo();

	public abstract String getPrivacy();

	public abstract boolean isEchoCancel();

	public abstract boolean isAutoGainControl();

	public abstract boolean isVideoEnabled();

	public abstract boolean isVideoMuted();

	public abstract int getVideoMode();

	public abstract int getVideoBitrate();

	public abstract VideoSize getVideoSize();

	public abstract int getVideoFps();

	public abstract Uri getRingtoneUri();

	public abstract boolean isAutoAnswer();

	public abstract int getSipPort();

	public abstract int getRtpPort();

	public abstract int getTransportType();

	public abstract boolean isTlsVerify();

	public abstract boolean isIceEnabled();

	public abstract int getSrtpMode();

	public abstract Settings2 getNatConfig();

	public abstract boolean isDtlsEnabled();

	public abstract boolean isHoldEnabled();

	public abstract boolean isKeepAlive();

	public abstract int getLogLevel();

	public abstract String getProxyHost();
}

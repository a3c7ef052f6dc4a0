/*
 * Manages call audio around the native SIP stack: it sizes audio buffers, reports latency, and
 * toggles mute and speakerphone through the system AudioManager. Sample rate, frame size and
 * buffer sizes are fixed once at class load from AudioDeviceRegistry's config. init must run
 * before start, since start logs AudioManager state without a null check. close drops the manager,
 * after which mute calls only change the cached flag and speaker calls do nothing.
 */
package com.jalvatra.pjsipwrapper;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.audio.AudioController;
import com.jalvatra.util.Logger;

public class PJSIPAudio {
	/**
	 * Must stay first among the statics since MUL and FRAME_SIZE are computed from it at class
	 * load.
	 */
	private static final int SAMPLE_RATE = selectBestSampleRate();
	/**
	 * Integer division: 16000 gives 2 and a 320-sample frame; 44100 gives 5 and an 800-sample
	 * frame.
	 */
	private static final int MUL = SAMPLE_RATE / 8000;
	private static final int FRAME_SIZE = 160 * MUL;

	private static AudioManager sAudioManager;
	private static boolean sMute;
	private static int sRecordBufferSize;
	private static int sPlayBufferSize;

	static {
		// Takes twice the platform minimum or five frames, whichever is larger; a negative error
		// code from getMinBufferSize therefore yields five frames.
		sPlayBufferSize = Math.max(
				2 * AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 5
						* FRAME_SIZE);

		// Rounds up to a whole number of frames; the outer modulo keeps an exact multiple
		// unchanged. With a 320 frame, 1700 becomes 1920 and 1600 stays 1600.
		sPlayBufferSize += (FRAME_SIZE - sPlayBufferSize % FRAME_SIZE) % FRAME_SIZE;

		sRecordBufferSize = Math.max(
				2 * AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 5
						* FRAME_SIZE);

		sRecordBufferSize += (FRAME_SIZE - sRecordBufferSize % FRAME_SIZE) % FRAME_SIZE;

		// Both directions end up with the larger of the two sizes.
		sRecordBufferSize = (sPlayBufferSize = Math.max(sPlayBufferSize,
				sRecordBufferSize));
	}

	private static int selectBestSampleRate() {
		return AudioDeviceRegistry.getConfig().getSampleRate();
	}

	private static int getSampleRate() {
		Logger.verbose("PJSIPAudio.getSampleRate sr = " + SAMPLE_RATE);
		return SAMPLE_RATE;
	}

	public static void init() {
		logInfo();

		sAudioManager = ((AudioManager) VippieApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE));

		enableSoundPreprocessingIfNeeded();
	}

	private static void enableSoundPreprocessingIfNeeded() {
		SoundPreprocessing preprocessing = AudioDeviceRegistry.getConfig().getPreprocessing();

		if (preprocessing != null) {
			Logger.info("Sound preprocessing: " + preprocessing);

			PJSIPWrapper.enableSoundPreprocessing(FRAME_SIZE, getSampleRate(), preprocessing.getTailLength(),
					preprocessing.getNoiseSuppression(), preprocessing.getGain());
		}
	}

	private static void logInfo() {
		AudioDeviceConfig config = AudioDeviceRegistry.getConfig();

		Logger.info("Configuration: " + config);

		Logger.info(String.format("jniSoundSampleRate: %d", SAMPLE_RATE));

		Logger.info(String.format("supportsOpenSL: %b useOpenSL: %b", config.supportsOpenSL(), config.useOpenSL()));

		Logger.info(String.format("mips: %f", AndroidVersion.getCpuInfo().bogoMips));
	}

	public static void close() {
		Logger.verbose("PJSIPAudio.close()");
		sAudioManager = null;
	}

	public static void start() {
		Logger.verbose("PJSIPAudio.start()");

		AudioController.sendInCallBroadcast(VippieApplication.getAppContext());

		Logger.debug("PJSIPAudio Audio Manager settings before starting playing/recording...");

		logAudioManagerSettings();
	}

	private static void logAudioManagerSettings() {
		Logger.debug("PJSIPAudio audio mode: " + sAudioManager.getMode());
		Logger.debug("PJSIPAudio stream volume: "
				+ sAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

		Logger.debug("PJSIPAudio stream max volume: "
				+ sAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));

		Logger.debug("PJSIPAudio mic mute: " + sAudioManager.isMicrophoneMute());
		Logger.debug("PJSIPAudio speakerphone on: "
				+ sAudioManager.isSpeakerphoneOn());

		Logger.debug("PJSIPAudio wiredheadset on: " + sAudioManager.isWiredHeadsetOn());
	}

	public static void stop() {
		Logger.verbose("PJSIPAudio.stop()");

		// Speaker and mute are reset before the normal-mode broadcast, so the next call begins
		// with speaker off and microphone unmuted.
		setSpeaker(false);
		setMute(false);
		AudioController.sendNormalBroadcast(VippieApplication.getAppContext());
	}

	public static int validateAudioClockRate(int receivedClockRate) {
		return 0;
	}

	public static void setMute(boolean enable) {
		// Compares with the cached flag, so a repeated call does nothing even if the system mute
		// was changed elsewhere.
		if (enable == sMute)
			return;
		sMute = enable;

		// Before init or after close, only the cached flag changes.
		if ((sAudioManager != null)
				&& (sAudioManager.isMicrophoneMute() != enable))
			sAudioManager.setMicrophoneMute(enable);
	}

	public static boolean isMuted() {
		return sMute;
	}

	public static void setSpeaker(boolean enable) {
		if (sAudioManager != null) {
			boolean currentState = sAudioManager.isSpeakerphoneOn();
			Logger.debug(String.format("PJSIPAudio enabling speaker: %b currentlyEnabled: %b",
					enable, currentState));

			// An unchanged state is only logged, not applied again.
			if (enable == currentState)
				Logger.warn("PJSIPAudio speaker already in this state");
			else
				sAudioManager.setSpeakerphoneOn(enable);
		}
	}

	public static boolean isSpeakerEnable() {
		if (sAudioManager == null) {
			return false;
		}
		return sAudioManager.isSpeakerphoneOn();
	}

	public static void setBluetoothEnable(boolean enable) {
	}

	public static int getPlayLatency() {
		// Milliseconds from the buffer size: 1920 at 16000 Hz gives 120.
		int latency = 1000 * sPlayBufferSize / SAMPLE_RATE;
		Logger.info("PJSIPAudio: play latency=" + latency);
		return latency;
	}

	public static int getRecLatency() {
		int latency = 1000 * sRecordBufferSize / SAMPLE_RATE;
		Logger.info("PJSIPAudio: rec latency=" + latency);
		return latency;
	}

	public static boolean isOpenSLAllowed() {
		return AudioDeviceRegistry.getConfig().useOpenSL();
	}
}

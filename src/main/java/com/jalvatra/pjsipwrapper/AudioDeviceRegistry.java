/*
 * Chooses audio settings for the running phone from a table of per-model quirks. The static block
 * fills a map from DeviceKey to AudioDeviceConfig, some entries keyed by model alone and some by
 * model plus Android release. getConfig resolves the current device once and caches the answer for
 * the life of the process. Other audio code, such as the backend choice here and PJSIPAudio's
 * sample rate and preprocessing, reads everything through getConfig.
 */
package com.jalvatra.pjsipwrapper;

import android.media.AudioManager;

import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.util.Logger;

import java.util.HashMap;

public class AudioDeviceRegistry {
	/**
	 * A plain new AudioDeviceConfig shared by every device that matches no entry.
	 */
	private static final AudioDeviceConfig fallbackConfig = new AudioDeviceConfig();
	private static HashMap configs = new HashMap();

	/**
	 * Null until the first getConfig call; after that it is never recomputed.
	 */
	private static AudioDeviceConfig currentConfig;
	/**
	 * One preprocessing instance shared by several entries below.
	 */
	private static SoundPreprocessing defaults = new SoundPreprocessing(40, 0.8F, 0.6F);

	static {
		registerDevices();
	}

	public static int getAudioBackend() {
		// PJSIPAudio.isOpenSLAllowed reads the same flag, so both agree on the backend.
		return getConfig().useOpenSL() ? 2 : 1;
	}

	private static void registerDevices() {
		// Model names are written in lowercase because getConfig lowercases the device model
		// before lookup; a mixed-case name here would never match.
		registerConfig(deviceKey("gt-i9000"), createConfigBuilder().setStreamType(3)
				.setAudioMode(AudioManager.MODE_NORMAL));

		// A model can have both a model-only entry and per-release entries; the release entry wins
		// when the device's release string matches it exactly.
		registerConfig(deviceKeyWithVersion("gt-i9000", "2.2"), createConfigBuilder().setStreamType(2).setAudioMode(AudioManager.MODE_NORMAL).setAudioSource(0));

		registerConfig(deviceKeyWithVersion("gt-i9000", "2.2.1"), createConfigBuilder().setStreamType(3).setAudioMode(AudioManager.MODE_NORMAL).setAudioSource(2).setGainFactor(0.8F));

		// Entries with setPreprocessing make PJSIPAudio.init turn on native sound preprocessing
		// for that device.
		registerConfig(deviceKeyWithVersion("gt-i9000", "2.3.3"), createConfigBuilder().setStreamType(1).setAudioMode(AudioManager.MODE_NORMAL).setAudioSource(2).setGainFactor(0.2F).setPreprocessing(defaults));

		registerConfig(deviceKeyWithVersion("gt-i9000", "2.3.4"), createConfigBuilder().setStreamType(3).setAudioMode(AudioManager.MODE_NORMAL).setAudioSource(2).setGainFactor(0.8F));

		registerConfig(deviceKeyWithVersion("gt-i9000", "2.3.6"), createConfigBuilder().setPlaybackMode(1).setStreamType(2).setAudioMode(AudioManager.MODE_NORMAL).setAudioSource(0).setGainFactor(0.8F).setPreprocessing(defaults));

		registerConfig(deviceKey("shv-e110"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));
		registerConfig(deviceKey("shv-e160"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKey("gt-i9001"), createConfigBuilder().setStreamType(1).setAudioSource(0));

		registerConfig(deviceKeyWithVersion("gt-i9001", "2.3.3"), createConfigBuilder().setStreamType(1).setAudioMode(AudioManager.MODE_NORMAL).setAudioSource(0));

		registerConfig(deviceKey("gt-i9003"), createConfigBuilder().setStreamType(1));

		registerConfig(deviceKey("gt-i9070"), createConfigBuilder().setSampleRate(16000));

		registerConfig(deviceKey("gt-i9100"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));
		registerConfig(deviceKey("shv-e110s"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKeyWithVersion("gt-i9100", "2.3.3"), createConfigBuilder().setAudioMode(AudioManager.MODE_IN_CALL));

		registerConfig(deviceKeyWithVersion("gt-i9100", "4.0.3"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL).setGainFactor(2.0F));

		registerConfig(deviceKey("gt-s5360"), createConfigBuilder().setAudioSource(2).setSampleRate(44100));

		registerConfig(deviceKey("gt-s5361"), createConfigBuilder().setAudioSource(0));
		registerConfig(deviceKey("gt-s5362"), createConfigBuilder().setAudioSource(0));
		registerConfig(deviceKey("gt-s5363"), createConfigBuilder().setAudioSource(0));

		registerConfig(deviceKey("gt-s6102"), createConfigBuilder().setAudioSource(0));

		registerConfig(deviceKey("gt-p1000"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));
		registerConfig(deviceKey("gt-p1010"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKey("nexus s"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKey("nexus s 4g"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKey("desire"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKeyWithVersion("desire hd", "2.3.3"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL).setGainFactor(0.4F).setPreprocessing(defaults));

		registerConfig(deviceKey("mb525"), createConfigBuilder().setPlaybackMode(2).setAudioSource(0));

		registerConfig(deviceKey("mb860"), createConfigBuilder().setPlaybackMode(2).setAudioSource(0));
		registerConfig(deviceKey("me860"), createConfigBuilder().setPlaybackMode(2).setAudioSource(0));

		registerConfig(deviceKey("lt26i"), createConfigBuilder().setAudioSource(0));

		registerConfig(deviceKey("gt-i5800"), createConfigBuilder().setAudioSource(2));

		registerConfig(deviceKey("m18a"), createConfigBuilder()
				.setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKey("sch-i510"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL));
		registerConfig(deviceKey("sch-i520"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL));
		registerConfig(deviceKey("adr6400l"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKey("thunderbolt"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL));
		registerConfig(deviceKey("gt-p7510"), createConfigBuilder().setAudioMode(AudioManager.MODE_NORMAL));

		registerConfig(deviceKeyWithVersion("htc one x", "4.0.4"), createConfigBuilder().setAudioSource(0));
	}

	private static DeviceKey deviceKey(String model) {
		return new DeviceKey(model);
	}

	private static DeviceKey deviceKeyWithVersion(String model,
			String androidVersion) {
		return new DeviceKey(model, androidVersion);
	}

	private static AudioDeviceConfig createConfigBuilder() {
		return new AudioDeviceConfig();
	}

	private static void registerConfig(DeviceKey key, AudioDeviceConfig builder) {
		// Relies on DeviceKey equality; a duplicate is only logged and then replaces the earlier
		// entry, since put overwrites.
		if (configs.containsKey(key)) {
			Logger.error("PJSIPAudioDevices duplicate configuration detected for "
					+ key);
		}

		configs.put(key, builder);
	}

	public static AudioDeviceConfig getConfig()
	{
		if (currentConfig == null) {
			// The release is compared as an exact string, so a release with no entry of its own,
			// such as gt-i9000 on 2.3.5, misses the first lookup.
			String androidVersion = AndroidVersion.getReleaseVersion();

			String model = AndroidVersion.getModel();

			// A null model becomes empty so toLowerCase cannot throw; no registered name is empty.
			if (model == null) {
				model = "";
			}

			model = model.toLowerCase();

			DeviceKey key = new DeviceKey(model, androidVersion);

			AudioDeviceConfig builder = (AudioDeviceConfig)configs.get(key);

			// fall back to the entry registered for any Android version of this model
			if (builder == null) {
				key = new DeviceKey(model, "any");
				builder = (AudioDeviceConfig)configs.get(key);
			}

			if (builder == null) {
				// Ensures getConfig never caches or returns null.
				builder = fallbackConfig;
			}
			currentConfig = builder;
		}

		return currentConfig;
	}
}

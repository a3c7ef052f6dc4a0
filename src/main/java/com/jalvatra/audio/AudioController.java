/*
 * Switches device audio between normal, ringing and in-call setups. The static send methods
 * broadcast one of three private actions; AudioActionReceiver forwards each one to submitAction,
 * and a single worker thread runs them as AudioActionTasks, one at a time in submission order.
 * start must come before any action, since it creates the executor and registers the receiver;
 * stop unhooks Bluetooth, unregisters the receiver and shuts the executor down. SCO disconnects
 * come back through BluetoothStateListener and reapply the current mode.
 */
package com.jalvatra.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.audio.bluetooth.BluetoothListener;
import com.jalvatra.audio.bluetooth.BluetoothManager;
import com.jalvatra.pjsipwrapper.AudioConfiguration;
import com.jalvatra.pjsipwrapper.AudioDeviceRegistry;
import com.jalvatra.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioController {

	/**
	 * The action strings double as mode values: the received action is stored in audioMode and
	 * compared against these.
	 */
	private static final String IN_CALL = "com.jalvatra.audio.IN_CALL";
	private static final String RINGING = "com.jalvatra.audio.RINGING";
	private static final String NORMAL = "com.jalvatra.audio.NORMAL";

	private Context context;
	private ExecutorService executor;
	private BroadcastReceiver receiver = new AudioActionReceiver(this);
	private BluetoothListener listener = new BluetoothStateListener(this);
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	private AudioManager audioManager;
	/**
	 * Written only by AudioActionTask on the worker thread; it is null until the first non-null
	 * action and is then treated as NORMAL.
	 */
	String audioMode;
	private BluetoothManager bluetooth;

	public AudioController(Context context) {
		this.context = context;
		this.bluetooth = new BluetoothManager(context);
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * The executor is created before the receiver is registered, because every received action
	 * goes through submitAction.
	 */
	public void start() {
		Logger.debug("AudioController initializing...");
		this.executor = Executors.newSingleThreadExecutor();
		this.registerAudioReceiver();
		this.bluetooth.initialize();
		this.bluetooth.setListener(this.listener);
		Logger.debug("AudioController initialized");
	}

	/**
	 * The listener is cleared first so that SCO changes during teardown no longer reach
	 * onBluetoothDisconnected; after shutdownNow, further submits are rejected and only logged.
	 */
	public void stop() {
		Logger.debug("AudioController releasing...");
		if (this.bluetooth != null) {
			this.bluetooth.setListener(null);
			this.bluetooth.release();
		}
		this.unregisterAudioReceiver();
		this.shutdownExecutor();
		Logger.debug("AudioController released");
	}

	private void shutdownExecutor() {
		try {
			this.executor.shutdownNow();
		} catch (Exception e) {
			Logger.warn("AudioController release executor error: " + e);
		}
	}

	/**
	 * Steps in order: mute music, unmute the microphone, take focus, set the mode (skipped while
	 * SCO is connected), then unmute the voice stream.
	 */
	private void applyInCallAudio() {
		AudioConfiguration config = AudioDeviceRegistry.getConfig();
		Logger.info(String.format("AudioController device %s model: %s (%s)", AndroidVersion.getDeviceName(), AndroidVersion.getModelName(), AndroidVersion.getOsVersion()));
		Logger.info("AudioController configuration " + config);
		this.muteMusicStream(config);
		this.setMicrophoneMute(config, false);
		this.requestAudioFocus(config);
		this.configureAudioMode(config);
		this.setVoiceStreamMute(config);
	}

	/**
	 * Flag 8 in the configuration skips this call and also every stream mute or unmute in this
	 * class.
	 */
	private void setMicrophoneMute(AudioConfiguration config, boolean mute) {
		if (!config.hasFlag(8)) {
			this.audioManager.setMicrophoneMute(mute);
		}
	}

	private void setVoiceStreamMute(AudioConfiguration config) {
		if (!config.hasFlag(8)) {
			this.audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
		}
	}

	/**
	 * The request result is only logged, and exceptions are caught so the remaining in-call steps
	 * still run.
	 */
	private void requestAudioFocus(AudioConfiguration config) {
		if (config.useAudioFocus()) {
			try {
				Logger.debug("AudioController requesting audio focus");
				int result = this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
				Logger.debug("AudioController requested audio focus result: " + result);
			} catch (Exception e) {
				Logger.warn("AudioController request audio focus error: " + e);
			}
		}
	}

	private void abandonAudioFocus(AudioConfiguration config) {
		if (config.useAudioFocus()) {
			int result = this.audioManager.abandonAudioFocus(this.focusListener);
			Logger.debug("AudioController abandoned audio focus result: " + result);
		}
	}

	/* package */final void applyAudioMode() {
		String mode = this.audioMode;
		if (mode == null) {
			mode = NORMAL;
		}

		if (IN_CALL.equals(mode)) {
			this.applyInCallAudio();
		}

		if (NORMAL.equals(mode)) {
			this.applyNormalAudio();
			this.disconnectBluetooth();
		}

		if (RINGING.equals(mode)) {
			this.applyRingingAudio();
		}
	}

	private void applyNormalAudio() {
		AudioConfiguration config = AudioDeviceRegistry.getConfig();
		this.abandonAudioFocus(config);
		this.setAudioMode(AudioManager.MODE_NORMAL);
		this.unmuteMusicStream(config);
	}

	private void applyRingingAudio() {
		this.checkBluetooth();
	}

	private void muteMusicStream(AudioConfiguration config) {
		if (!config.hasFlag(8)) {
			this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	private void unmuteMusicStream(AudioConfiguration config) {
		if (!config.hasFlag(8)) {
			this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}

	/**
	 * The calibration tone plays either way; only the mode switch is skipped while SCO is
	 * connected.
	 */
	private void configureAudioMode(AudioConfiguration config) {
		Logger.debug("AudioController set audio mode for configuration");
		this.playCalibrationTone(config);
		if (!this.bluetooth.isConnected()) {
			// For example, a configured MODE_NORMAL with flag 1 set gives setMode(MODE_IN_CALL)
			// from the hack, then setMode(MODE_NORMAL).
			int configMode = config.getAudioMode();
			this.applyGalaxyHack(config);
			// the configured mode is applied after the hack
			this.setAudioMode(configMode);
		} else {
			Logger.debug("AudioController set audio mode for configuration skipped (bluetooth connected)");
		}
	}

	/**
	 * Makes the extra MODE_IN_CALL switch only when flag 1 is set and the configured mode is
	 * something other than MODE_IN_CALL.
	 */
	private void applyGalaxyHack(AudioConfiguration config) {
		int mode = config.getAudioMode();
		boolean hack = config.hasFlag(1);
		if (mode != AudioManager.MODE_IN_CALL && hack) {
			Logger.info("AudioController applying galaxy hack");
			this.setAudioMode(AudioManager.MODE_IN_CALL);
		}
	}

	/**
	 * With flag 2 set, a confirm tone is started and stopped at once on the voice-call stream, and
	 * the generator is released every time.
	 */
	private void playCalibrationTone(AudioConfiguration config) {
		if (config.hasFlag(2)) {
			ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 1);
			generator.startTone(ToneGenerator.TONE_CDMA_CONFIRM);
			generator.stopTone();
			generator.release();
		}
	}

	/* package */void submitAction(String mode) {
		try {
			this.executor.submit(new AudioActionTask(this, mode));
		} catch (Exception e) {
			Logger.warn("AudioController submit action error: " + e);
		}
	}

	/**
	 * A failed registration is only logged, which leaves the controller deaf to all mode actions.
	 */
	private void registerAudioReceiver() {
		IntentFilter actions = new IntentFilter();
		actions.addAction(RINGING);
		actions.addAction(IN_CALL);
		actions.addAction(NORMAL);
		try {
			this.context.registerReceiver(receiver, actions);
		} catch (Exception e) {
			Logger.warn("AudioController error registering broadcast receiver: " + e);
		}
	}

	private void unregisterAudioReceiver() {
		try {
			this.context.unregisterReceiver(this.receiver);
		} catch (Exception e) {
			Logger.warn("AudioController error unregistering broadcast receiver: " + e);
		}
	}

	/**
	 * Any component holding a Context can drive the mode; the broadcast reaches a controller only
	 * between its start and stop.
	 */
	public static void sendRingingBroadcast(Context context) {
		sendAudioBroadcast(context, new Intent(RINGING));
	}

	public static void sendInCallBroadcast(Context context) {
		sendAudioBroadcast(context, new Intent(IN_CALL));
	}

	public static void sendNormalBroadcast(Context context) {
		sendAudioBroadcast(context, new Intent(NORMAL));
	}

	private static void sendAudioBroadcast(Context context, Intent action) {
		try {
			context.sendBroadcast(action);
		} catch (Exception ex) {
			Logger.warn(String.format("AudioController error sending broadcast:%s e:%s", action.getAction(), ex));
		}
	}

	/* package */final void onBluetoothConnected() {
		Logger.info("AudioController handle bluetooth connected");
	}

	private void setAudioMode(int mode) {
		Logger.verbose("AudioManager setting audio manager mode: " + mode);
		this.audioManager.setMode(mode);
	}

	/* package */final void onBluetoothDisconnected() {
		Logger.warn("AudioController handle bluetooth disconnected");
		// null keeps the current mode and applies it again
		this.submitAction(null);
	}

	/**
	 * SCO is started only when the API level allows it and the application setting enables
	 * Bluetooth.
	 */
	private void checkBluetooth() {
		Logger.debug("Bluetooth checking...");
		boolean supported = BluetoothManager.isBluetoothSupported();
		boolean enabled = VippieApplication.getInstance().isBluetoothEnabled();
		Logger.debug(String.format("Bluetooth supported:%b enabled:%b", supported, enabled));
		if (supported && enabled) {
			this.bluetooth.setConnected(true);
		}
	}

	private void disconnectBluetooth() {
		if (this.bluetooth.isConnected()) {
			this.bluetooth.setConnected(false);
		}
	}
}

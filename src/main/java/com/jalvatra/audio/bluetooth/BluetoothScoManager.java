/*
 * Tracks and drives the Bluetooth SCO audio link through AudioManager. setScoConnected starts or
 * stops SCO and records the requested state at once, while ScoStateReceiver later overwrites that
 * state from the system's SCO broadcasts and notifies the listener. The connected flag is guarded
 * by this object's monitor, which the receiver also locks. initialize must run before any connect
 * request, since it fetches the AudioManager that both paths use.
 */
package com.jalvatra.audio.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.jalvatra.util.Logger;

public class BluetoothScoManager implements BluetoothHandler {

	private boolean connected;
	private BroadcastReceiver scoReceiver = new ScoStateReceiver(this);
	private BluetoothListener listener;
	private Context context;
	/**
	 * Package-visible so that ScoStateReceiver can stop SCO; it stays null until initialize runs.
	 */
	AudioManager audioManager;

	public BluetoothScoManager(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void initialize() {
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		this.registerScoReceiver();
	}

	@Override
	public synchronized boolean isConnected() {
		return this.connected;
	}

	@Override
	public synchronized void setScoConnected(boolean connected) {
		// Does nothing when the request matches the recorded state. Any exception, such as a null
		// AudioManager before initialize, is logged and leaves the flag unchanged.
		if (connected != this.connected) {
			try {
				if (connected) {
					Logger.debug("Bluetooth connecting...");
					this.audioManager.setBluetoothScoOn(true);
					this.audioManager.startBluetoothSco();
				} else {
					Logger.debug("Bluetooth disconnecting...");
					this.audioManager.stopBluetoothSco();
					this.audioManager.setBluetoothScoOn(false);
				}
				this.setConnected(connected);
			} catch (Exception ex) {
				Logger.warn("Bluetooth connect failed: " + ex);
			}
		}
	}

	@Override
	public synchronized void release() {
		Logger.debug("Bluetooth releasing...");
		this.unregisterScoReceiver();
		Logger.debug("Bluetooth released");
	}

	@Override
	public void setListener(BluetoothListener listener) {
		this.listener = listener;
	}

	/* package */final synchronized void setConnected(boolean isConnected) {
		this.connected = isConnected;
		Logger.debug("Bluetooth connected:" + this.connected);
	}

	/* package */final void notifyListener(boolean connected) {
		// Reads the field once, so a concurrent setListener(null) can't clear it between the check
		// and the call.
		BluetoothListener listener = this.listener;
		if (listener != null) {
			listener.onConnectionChanged(connected);
		}
	}

	private void registerScoReceiver() {
		IntentFilter stateFilter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
		try {
			this.context.registerReceiver(this.scoReceiver, stateFilter);
			Logger.debug("Bluetooth broadcast receiver registered");
		} catch (Exception ex) {
			Logger.warn("Bluetooth could not register broadcast receiver: " + ex);
		}
	}

	private void unregisterScoReceiver() {
		try {
			this.context.unregisterReceiver(this.scoReceiver);
			Logger.debug("Bluetooth broadcast receiver unregistered");
		} catch (Exception e) {
			Logger.warn("Bluetooth could not unregister broadcast receiver: " + e);
		}
	}
}

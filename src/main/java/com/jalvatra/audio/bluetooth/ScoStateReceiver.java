/*
 * Receives the system's SCO audio state broadcasts, mirrors them into BluetoothScoManager, and
 * then tells its listener.
 */
package com.jalvatra.audio.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jalvatra.util.Logger;

/* package */class ScoStateReceiver extends BroadcastReceiver {

	final BluetoothScoManager controller;

	/* package */ScoStateReceiver(BluetoothScoManager controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED.equals(intent.getAction())) {
			// A missing extra reads as -1; any value other than CONNECTED, including -1, counts as
			// disconnected and also stops SCO.
			int extraState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
			this.logScoState(extraState);
			this.updateConnection(extraState == AudioManager.SCO_AUDIO_STATE_CONNECTED);
		}
	}

	private void logScoState(int state) {
		switch (state) {
		case AudioManager.SCO_AUDIO_STATE_CONNECTED: {
			Logger.info("Bluetooth state changed : CONNECTED");
			break;
		}
		case AudioManager.SCO_AUDIO_STATE_DISCONNECTED: {
			Logger.error("Bluetooth state changed : DISCONNECTED");
			break;
		}
		default: {
			Logger.info("Bluetooth state changed : UNKNOWN");
			break;
		}
		}
	}

	private void updateConnection(boolean connected) {
		// The flag update and stopBluetoothSco share the manager's lock with setScoConnected; the
		// listener is called only after the lock is released.
		synchronized (this.controller) {
			this.controller.setConnected(connected);
			if (!connected) {
				this.controller.audioManager.stopBluetoothSco();
			}
		}
		this.controller.notifyListener(connected);
	}
}

/*
 * Turns SCO connection callbacks into controller calls: true goes to onBluetoothConnected, false
 * goes to onBluetoothDisconnected, which reapplies the current mode.
 */
package com.jalvatra.audio;

import com.jalvatra.audio.bluetooth.BluetoothListener;

/* package */class BluetoothStateListener implements BluetoothListener {

	final AudioController controller;

	/* package */BluetoothStateListener(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		if (connected) {
			controller.onBluetoothConnected();
		} else {
			controller.onBluetoothDisconnected();
		}
	}
}

/*
 * Fallback backend for API levels below Froyo: it always reports not connected and ignores connect
 * requests, lifecycle calls and listeners.
 */
package com.jalvatra.audio.bluetooth;

public class NoBluetooth implements BluetoothHandler {

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public void setScoConnected(boolean connected) {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void release() {
	}

	@Override
	public void setListener(BluetoothListener listener) {
	}
}

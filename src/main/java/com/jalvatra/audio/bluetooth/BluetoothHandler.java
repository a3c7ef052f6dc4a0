/*
 * The Bluetooth backend contract, implemented by an SCO-based handler and a no-op fallback.
 */
package com.jalvatra.audio.bluetooth;

public interface BluetoothHandler {

	void initialize();

	boolean isConnected();

	void setScoConnected(boolean connected);

	void release();

	void setListener(BluetoothListener listener);
}

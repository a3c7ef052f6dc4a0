/*
 * Callback that receives each SCO connection change; true means the link is up.
 */
package com.jalvatra.audio.bluetooth;

public interface BluetoothListener {
	void onConnectionChanged(boolean connected);
}

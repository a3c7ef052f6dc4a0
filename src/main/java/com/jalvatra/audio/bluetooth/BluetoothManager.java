/*
 * Picks a Bluetooth backend once, at construction, from the platform API level and forwards every
 * call to it. Froyo (API 8) and later get BluetoothScoManager, and earlier levels get NoBluetooth.
 */
package com.jalvatra.audio.bluetooth;

import android.content.Context;
import android.os.Build;

import com.jalvatra.util.Logger;

public class BluetoothManager {

	private BluetoothHandler handler;

	public BluetoothManager(Context context) {
		this.handler = createBackend(context);
	}

	public void initialize() {
		this.handler.initialize();
	}

	public void release() {
		this.handler.release();
	}

	private BluetoothHandler createBackend(Context context) {
		return BluetoothManager.getSdkVersion() >= Build.VERSION_CODES.FROYO ? new BluetoothScoManager(context) : new NoBluetooth();
	}

	private static int getSdkVersion() {
		// Parses the string form of the API level.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	private static boolean isBluetoothApiSupported() {
		return getSdkVersion() >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Uses the same level test as createBackend, so it returns true exactly when the SCO backend
	 * is in use.
	 */
	public static synchronized boolean isBluetoothSupported() {
		Logger.verbose("Bluetooth checking if bluetooth is supported...");
		if (!isBluetoothApiSupported()) {
			Logger.verbose("Bluetooth not supported in current api level");
			return false;
		} else {
			Logger.verbose("Bluetooth is supported");
			return true;
		}
	}

	public boolean isConnected() {
		return this.handler.isConnected();
	}

	/**
	 * With NoBluetooth this does nothing, and isConnected stays false.
	 */
	public void setConnected(boolean connected) {
		this.handler.setScoConnected(connected);
	}

	public void setListener(BluetoothListener listener) {
		this.handler.setListener(listener);
	}
}

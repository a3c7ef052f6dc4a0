package com.pellavik.voip.util.camera;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What the camera code needs to know about the device.
 */
public class DeviceInfo {

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public boolean isTablet() {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** No known device delivers a mirrored front camera image. */
	public boolean isFrontCameraFlipped() {
		return false;
	}
}

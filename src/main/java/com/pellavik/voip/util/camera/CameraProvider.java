/*
 * Process-wide entry point that picks one CameraApi on first use and allows one open CameraManager
 * at a time. openCamera creates the manager, which starts its own worker thread, and closeCamera
 * queues that manager's release and frees the slot. The api and the manager are static, so all
 * callers share them.
 */
package com.pellavik.voip.util.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.AndroidVersion;

public class CameraProvider {

	private static CameraProvider instance = null;

	private static CameraManager manager;

	private static CameraApi api;

	private CameraProvider() {
		api = createApi();
	}

	public static CameraProvider getInstance() {
		synchronized (CameraProvider.class) {
			if (instance == null) {
				instance = new CameraProvider();
			}
		}
		return instance;
	}

	public CameraController openCamera(Context context, boolean frontFacing)
			throws CameraException {
		if (manager != null)
			throw new CameraException("VippieCamera already in use!");
		manager = new CameraManager(context, frontFacing, api);
		return manager;
	}

	/**
	 * Accepts only the controller returned by openCamera. The release is queued, so the camera
	 * closes later on the worker while the slot frees at once.
	 */
	public boolean closeCamera(CameraController controller) throws CameraException {
		if (!manager.equals(controller))
			throw new CameraException("Unknown VippieCamera instance!");

		manager.release();
		manager = null;
		return true;
	}

	/**
	 * When the device reports a camera: SDK 7 or lower gets the legacy api, 8 gets the level-8 api
	 * and 9 or higher the level-9 api. Without the camera feature, NoCameraApi is used.
	 */
	private CameraApi createApi() {

		int sdkVersion = AndroidVersion.getSdkVersion();
		Context context = VippieApplication.getAppContext();

		PackageManager mgr = context.getPackageManager();
		if (mgr.hasSystemFeature(PackageManager.FEATURE_CAMERA) == true) {
			if (sdkVersion <= 7)
				return new LegacyCameraApi();
			else if (sdkVersion <= 8)
				return new Api8CameraApi(); 
			else 
				return new Api9CameraApi();
		} else {
			return new NoCameraApi();
		}
	}

	/**
	 * Opens and closes a camera of its own on the caller's thread to query the sizes.
	 */
	public FrameSize findPreviewSize(boolean facing, FrameSize size) {
		return api.findPreviewSize(facing, size);
	}

	public int getDisplayRotation(Activity activity) {
		return api.getDisplayRotation(activity);
	}

}

/*
 * Pairs a Camera with the id used to select it; the camera is null for NoCameraApi.
 */
package com.pellavik.voip.util.camera;

import android.hardware.Camera;

class CameraHolder 
{
	public Camera camera;
	public int cameraId;
	
	public CameraHolder(Camera camera, int cameraId)
	{
		this.camera = camera;
		this.cameraId = cameraId;
	}
}

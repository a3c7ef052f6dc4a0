/*
 * Platform-specific camera operations: opening and closing, choosing and applying a preview size,
 * and orientation math. CameraProvider picks one implementation from SDK level and the camera
 * feature, and CameraManager calls it from its queued tasks.
 */
package com.pellavik.voip.util.camera;

import android.app.Activity;

interface CameraApi 
{
	public CameraHolder openCamera(boolean frontFacing);
	
	public boolean closeCamera(CameraHolder cameraHolder);
	
	public FrameSize findBestSize(CameraHolder cameraHolder, FrameSize size);
	
	public FrameSize findPreviewSize(boolean frontFacing, FrameSize size);
	
	public CameraHolder applyPreviewSize(CameraHolder cameraHolder, FrameSize size);

	public int getDisplayRotation(Activity activity);
	
	public int computeDisplayOrientation(Activity activity, CameraHolder cameraHolder, int degrees);
	
	public void setDisplayOrientation(CameraHolder cameraHolder, int degrees);
	
	public boolean needsOrientationFix();
	
	public int getRotationOffset(CameraHolder cameraHolder, int degrees);
}

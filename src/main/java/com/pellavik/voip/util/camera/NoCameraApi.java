/*
 * CameraApi used when the device reports no camera feature. openCamera returns a holder with a
 * null Camera and id 1, closing always reports success, size searches return null, and the
 * orientation hooks return fixed values.
 */
package com.pellavik.voip.util.camera;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;

class NoCameraApi implements CameraApi
{	
	@Override
	public CameraHolder openCamera(boolean frontFacing)
	{
		// id 1 makes getCameraRotation report 90.
		return new CameraHolder(null, 1);
	}
	
	@Override
	public boolean closeCamera(CameraHolder cameraHolder) 
	{
		return true;
	}
	
	@Override
	public FrameSize findBestSize(CameraHolder cameraHolder, FrameSize size)
	{		
		return null;
	}

	
	protected int getPreviewFormat() { return PixelFormat.YCbCr_420_SP; }
	
	@Override
	public CameraHolder applyPreviewSize(CameraHolder cameraHolder, FrameSize size) 
	{
		Camera.Parameters params = cameraHolder.camera.getParameters();
		params.setPreviewFormat(getPreviewFormat());
		params.setPreviewSize(size.width, size.height);
		params.setPreviewFrameRate(size.frameRate);
        cameraHolder.camera.setParameters(params);
        return cameraHolder;
	}
	
	@Override
	public FrameSize findPreviewSize(boolean frontFacing, FrameSize size) 
	{
		FrameSize frameSize = null;
		
		CameraHolder holder = openCamera(frontFacing);
		
		if(holder != null) 
		{
			frameSize = findBestSize(holder, size);
			closeCamera(holder);
		}
		
		return frameSize;			
	}

	@Override
	public void setDisplayOrientation(CameraHolder cameraHolder, int degrees) 
	{	}
	
	/**
	 * Fixed angle per id: 1 gives 90, 2 gives 270, any other id gives 0.
	 */
	public int getCameraRotation(CameraHolder cameraHolder) 
	{
		int degrees = 0;
		
		switch (cameraHolder.cameraId) {
			case 1: degrees = 90; break;
			case 2: degrees = 270; break;
		}
		
		return degrees;
	}

	@Override
	public int getDisplayRotation(Activity activity) {
		return 0;
	}
	
	/**
	 * With id 1 at rotation 0: (90 - 0 + 360) % 360 = 90.
	 */
	@Override
	public int computeDisplayOrientation(Activity activity, CameraHolder cameraHolder, int rotation)
	{
		return (getCameraRotation(cameraHolder) - rotation + 360) % 360;
	}

	@Override
	public boolean needsOrientationFix() {
		return false;
	}

	@Override
	public int getRotationOffset(CameraHolder cameraHolder, int degrees) {
		return 0;
	}
}

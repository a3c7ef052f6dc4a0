package com.pellavik.voip.util.camera;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;

class NoCameraApi implements CameraApi
{	
	@Override
	public CameraHolder openCamera(boolean frontFacing)
	{
		Camera camera = null;
		return new CameraHolder(camera, 1);
	}
	
	@Override
	public boolean closeCamera(CameraHolder cameraHolder) 
	{
		return true;
	}
	
	@Override
	public FrameSize findBestSize(CameraHolder h, FrameSize size)
	{		
		return null;
	}

	
	protected int getPreviewFormat() { return PixelFormat.YCbCr_420_SP; }
	
	@Override
	public CameraHolder applyPreviewSize(CameraHolder h, FrameSize size) 
	{
		Camera.Parameters p = h.camera.getParameters();
		p.setPreviewFormat(getPreviewFormat());
		p.setPreviewSize(size.width, size.height);
		p.setPreviewFrameRate(size.frameRate);
        h.camera.setParameters(p);
        return h;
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
	public int getDisplayRotation(Activity a) {
		return 0;
	}
	
	@Override
	public int computeDisplayOrientation(Activity a, CameraHolder h, int rotation)
	{
		return (getCameraRotation(h) - rotation + 360) % 360;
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

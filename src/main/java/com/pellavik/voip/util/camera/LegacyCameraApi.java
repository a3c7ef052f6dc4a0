/*
 * Camera access that opens the default camera with Camera.open() and selects front or main through
 * the "camera-id" parameter; the recorded id, 1 or 2, later decides the rotation. It also serves
 * as the base for the level-8 and level-9 apis. findBestSize expands the supported sizes by frame
 * rate and picks the closest to the request; SetPreviewSizeTask stores that choice and openPreview
 * applies it. needsOrientationFix is false here, so frames carry rotation 0.
 */
package com.pellavik.voip.util.camera;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;

import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

class LegacyCameraApi implements CameraApi
{	
	/**
	 * Tries camera-id 2 for the front camera; if the value does not stick or anything throws, it
	 * falls back to id 1. The camera is open on return, so the caller must closeCamera it.
	 */
	@Override
	public CameraHolder openCamera(boolean frontFacing)
	{
		int cameraId = 2;

		Camera camera = Camera.open();
		
		Camera.Parameters params = camera.getParameters();
		
		if(frontFacing) {
			try {
				params.set("camera-id", 2);
				camera.setParameters(params);
				params = camera.getParameters();
				
				// Reading the parameter back confirms the driver kept it; a mismatch forces the
				// fallback.
				if(params.getInt("camera-id") != 2)
					throw new Exception();
				
				Logger.log("VippieCameraUtilsApiL7: Using front camera!");
				
			} catch (Exception e) {
				params.set("camera-id", 1);
				camera.setParameters(params);
				Logger.log("VippieCameraUtilsApiL7: Using main camera!");
				cameraId = 1;
			}
		}
		else {
			params.set("camera-id", 1);
			camera.setParameters(params);
			cameraId = 1;
		}
		
		return new CameraHolder(camera, cameraId);
	}
	
	/**
	 * Stops the preview and detaches the callbacks before release; returns false for a null holder
	 * or camera.
	 */
	@Override
	public boolean closeCamera(CameraHolder cameraHolder) 
	{
		boolean closed = false;
		
		if(cameraHolder != null && cameraHolder.camera != null) 
		{
			cameraHolder.camera.stopPreview();
			cameraHolder.camera.setErrorCallback(null);
			cameraHolder.camera.setPreviewCallback(null);
			cameraHolder.camera.setPreviewCallbackWithBuffer(null);
			cameraHolder.camera.release();
			closed = true;
		}
		
		return closed;
	}
	
	/**
	 * Cross product of the supported sizes and the supported frame rates, e.g. 640x480 and 320x240
	 * with rates 15 and 30 give four entries. Without reported rates, each size gets rate 10;
	 * without reported sizes, the result is null.
	 */
	public ArrayList listPreviewSizes(CameraHolder cameraHolder)
	{
		Camera.Parameters parameters = cameraHolder.camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		
		ArrayList<FrameSize> results = null; 
		
		if(sizes != null) 
		{
			ArrayList<FrameSize> frameSizes = new ArrayList<FrameSize>();

			for(Camera.Size size : sizes) {
				frameSizes.add(new FrameSize(size.width,size.height,10));
			}
			
			List<Integer> frameRates = getSupportedFrameRates(parameters);
			
			if(frameRates != null) 
			{
				results = new ArrayList<FrameSize>();
				
				for(FrameSize iterSize : frameSizes) {
					for(Integer iterRate : frameRates) {
						results.add(new FrameSize(iterSize.width, iterSize.height, iterRate));
					}
				}
			}
			else 
			{
				results = frameSizes;
			}
		}
		
		return results;
	}
	
	/**
	 * Keeps a running best, starting at 0x0@0. The smallest height at or above the target wins,
	 * otherwise the largest below it. Among equal heights, width is chosen the same way, and among
	 * equal sizes a higher rate replaces a best whose rate is below the target. E.g. target
	 * 320x240@15 over 640x480, 320x240 and 176x144 (all at 15) takes 640x480, then 320x240, and
	 * skips 176x144. With no sizes listed, the request comes back unchanged.
	 */
	@Override
	public FrameSize findBestSize(CameraHolder cameraHolder, FrameSize size)
	{
		ArrayList<FrameSize> sizes;
		FrameSize result = size;
		
		if((sizes = listPreviewSizes(cameraHolder)) != null) 
		{
			int iterations = sizes.size();
			int minWidth = 0;
			int minHeight = 0;
			int minFrame = 0;
			int minIndex = -1;
			
			int widthDiff,heightDiff;
			
			for(int i=0; i < iterations; i++) 
			{
				FrameSize iterItem = sizes.get(i);
								
				widthDiff = iterItem.width - size.width;
				heightDiff = iterItem.height - size.height;
				int rateDiff = iterItem.frameRate - size.frameRate;
				
				int minWidthDiff = minWidth - size.width;
				int minHeightDiff = minHeight - size.height;
				int minRateDiff = minFrame - size.frameRate;
				
				if(heightDiff >= 0 && heightDiff <= Math.abs(minHeightDiff)|| minHeightDiff < 0 && heightDiff >= minHeightDiff) 
				{
					if(heightDiff == minHeightDiff)
					{
						if(widthDiff >= 0 && widthDiff <= Math.abs(minWidthDiff) || minWidthDiff < 0 && widthDiff >= minWidthDiff)
						{
							if(widthDiff == minWidthDiff && heightDiff == minHeightDiff)
							{
								if(rateDiff >= 0 && rateDiff <= minRateDiff || minRateDiff < 0 && rateDiff >= minRateDiff) 
								{
									if(minRateDiff != rateDiff && minRateDiff < 0) 
									{
										minWidth = iterItem.width;
										minHeight = iterItem.height;
										minFrame = iterItem.frameRate;
										minIndex = i;
									}
									else if(iterItem.height == size.height && iterItem.width == size.width
											&& iterItem.frameRate >= size.frameRate)
									{
										minIndex = i;
									}
								}
							}
							else 
							{
								minWidth = iterItem.width;
								minHeight = iterItem.height;
								minFrame = iterItem.frameRate;
								minIndex = i;
							}
						}
					}
					else 
					{
						minWidth = iterItem.width;
						minHeight = iterItem.height;
						minFrame = iterItem.frameRate;
						minIndex = i;
					}
				}
				
			}

			if(minIndex >= 0)
				result = sizes.get(minIndex);
		}
		
		return result;
	}

	protected List getSupportedFrameRates(Camera.Parameters params) { 
		return params.getSupportedPreviewFrameRates();
	}
	
	protected int getPreviewFormat() { return PixelFormat.YCbCr_420_SP; }
	
	/**
	 * Sets format, size and rate in one setParameters call.
	 */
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
	
	/**
	 * Opens its own camera, picks the best size and closes the camera again.
	 */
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
	public int getDisplayRotation(Activity activity) {
		return 0;
	}
	
	/**
	 * E.g. id 2 at rotation 90: (270 - 90 + 360) % 360 = 180.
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

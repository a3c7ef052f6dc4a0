package com.pellavik.voip.util.camera;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;

import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

class LegacyCameraApi implements CameraApi
{	
	@Override
	public CameraHolder openCamera(boolean frontFacing)
	{
		int cameraId = 2;

		Camera camera = Camera.open();
		
		Camera.Parameters p = camera.getParameters();
		
		if(frontFacing) {
			try {
				p.set("camera-id", 2);
				camera.setParameters(p);
				p = camera.getParameters();
				
				if(p.getInt("camera-id") != 2)
					throw new Exception();
				
				Logger.log("VippieCameraUtilsApiL7: Using front camera!");
				
			} catch (Exception e) {
				p.set("camera-id", 1);
				camera.setParameters(p);
				Logger.log("VippieCameraUtilsApiL7: Using main camera!");
				cameraId = 1;
			}
		}
		else {
			p.set("camera-id", 1);
			camera.setParameters(p);
			cameraId = 1;
		}
		
		return new CameraHolder(camera, cameraId);
	}
	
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
	
	@Override
	public FrameSize findBestSize(CameraHolder h, FrameSize size)
	{
		ArrayList<FrameSize> sizes;
		FrameSize result = size;
		
		if((sizes = listPreviewSizes(h)) != null) 
		{
			int iterations = sizes.size();
			int minWidth = 0;
			int minHeight = 0;
			int minFrame = 0;
			int minIndex = -1;
			
			int stemp,ctemp;
			
			for(int i=0; i < iterations; i++) 
			{
				FrameSize iterItem = sizes.get(i);
								
				stemp = iterItem.width - size.width;
				ctemp = iterItem.height - size.height;
				int ftime = iterItem.frameRate - size.frameRate;
				
				int stemp_old = minWidth - size.width;
				int ctemp_old = minHeight - size.height;
				int ftime_old = minFrame - size.frameRate;
				
				if(ctemp >= 0 && ctemp <= Math.abs(ctemp_old)|| ctemp_old < 0 && ctemp >= ctemp_old) 
				{
					if(ctemp == ctemp_old)
					{
						if(stemp >= 0 && stemp <= Math.abs(stemp_old) || stemp_old < 0 && stemp >= stemp_old)
						{
							if(stemp == stemp_old && ctemp == ctemp_old)
							{
								if(ftime >= 0 && ftime <= ftime_old || ftime_old < 0 && ftime >= ftime_old) 
								{
									if(ftime_old != ftime && ftime_old < 0) 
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

	protected List getSupportedFrameRates(Camera.Parameters p) { 
		return p.getSupportedPreviewFrameRates();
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

/*
 * Camera selection and orientation math for platforms with several camera ids: it opens a camera
 * by id and reads each camera's sensor orientation from CameraInfo. From that it computes the
 * preview display orientation and the rotation offset attached to each frame. needsOrientationFix
 * is true, so CameraManager tags frames with rotationOffset, and OrientationListener recomputes
 * that offset through getRotationOffset as the device turns. Device-info flags for tablets and for
 * flipped front cameras adjust the results.
 */
package com.pellavik.voip.util.camera;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.Surface;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

class Api9CameraApi extends Api8CameraApi 
{
	/**
	 * Read once at construction; it shifts the front-camera offset by 180.
	 */
	private boolean isTablet;
	
	public Api9CameraApi()
	{
		isTablet = VippieApplication.getDeviceInfo().isTablet();
		Logger.log("VippieCameraApiL9: isTablet: " + isTablet);
	}
	
	@Override
	public CameraHolder openCamera(boolean frontFacing)
	{
		int cameraId = findFrontCamera(frontFacing);
		Camera camera = Camera.open(cameraId);
		return new CameraHolder(camera, cameraId);
	}
			
	/**
	 * Returns the first id whose CameraInfo faces front. It returns id 0 when frontFacing is false
	 * or no front camera is found.
	 */
	private int findFrontCamera(boolean frontFacing)
	{
		int cameraId = 0;
		
		if(frontFacing) 
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
        
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					break;
				}
			}
		}

		return cameraId; 
	}
	
	@Override
	protected int getPreviewFormat() { return PixelFormat.YCbCr_420_SP; }
	
	/**
	 * Converts the display's Surface rotation to degrees and adds 180 for a flipped front camera,
	 * then combines that with the sensor orientation, negating the sum for front cameras. E.g.
	 * front sensor 270 at display 90: (360 - (360 % 360)) % 360 = 0; back sensor 90 at display 0
	 * gives 90.
	 */
	@Override
	public int computeDisplayOrientation(Activity activity, CameraHolder cameraHolder, int displayRotation) 
	{		
		    int orientation = 0;
		
		    Camera.CameraInfo metadata = new Camera.CameraInfo();
	        Camera.getCameraInfo(cameraHolder.cameraId, metadata);

	        int rotation = activity.getWindowManager().getDefaultDisplay()
	                .getRotation();
	        switch (rotation) {
	            case Surface.ROTATION_0: orientation = 0; break;
	            case Surface.ROTATION_90: orientation = 90; break;
	            case Surface.ROTATION_180: orientation = 180;break;
	            case Surface.ROTATION_270: orientation = 270; break;  
	            default: orientation = 0;
	        }
	        
	        if(metadata.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && VippieApplication.getDeviceInfo().isFrontCameraFlipped())
	        {
	        	orientation += 180;
	        }
	        
	        int result;	        
	        if (metadata.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
	          result = (360 - ((metadata.orientation + orientation) % 360)) % 360;
	        else 
	          result = (metadata.orientation - orientation + 360) % 360;
	        
	        return result;
	}
	
	/**
	 * Sensor mounting angle in degrees, taken from CameraInfo.
	 */
	@Override
	public int getCameraRotation(CameraHolder cameraHolder) 
	{
		Camera.CameraInfo metadata = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraHolder.cameraId, metadata);
        return metadata.orientation;
	}

	@Override
	public boolean needsOrientationFix() {
		return true;
	}

	/**
	 * Front: sensor 270 at device 90 gives 180 on a phone and 0 on a tablet, and a flipped camera
	 * then subtracts 180. Back: sensor 90 at device 270 gives (90 + 270 + 360) % 360 = 0.
	 */
	@Override
	public int getRotationOffset(CameraHolder cameraHolder, int degrees) 
	{
		int offset = 0;
		
		Camera.CameraInfo metadata = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraHolder.cameraId, metadata);
        
        if(metadata.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
        {
	        int orientation = metadata.orientation;
	        orientation = orientation - degrees;
	        // Java % keeps the dividend's sign, so abs folds negatives: sensor 90 at device 270
	        // gives abs(-180) = 180.
	        offset = Math.abs((isTablet ? orientation - 180 : orientation) % 360);
	        
	        if(VippieApplication.getDeviceInfo().isFrontCameraFlipped())
	        	offset = (offset - 180) % 360;
	    }
        else 
        {
        	offset = (metadata.orientation + degrees + 360) % 360;
        }
        
        return offset;
	}
}

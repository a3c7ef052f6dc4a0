/*
 * Level-8 camera api: passes display orientation on to Camera and reads the real display rotation
 * instead of assuming 0.
 */
package com.pellavik.voip.util.camera;

import android.app.Activity;

class Api8CameraApi extends LegacyCameraApi 
{	
	@Override
	public void setDisplayOrientation(CameraHolder holder, int degrees) {
		holder.camera.setDisplayOrientation(degrees);
	}

	@Override
	public int getDisplayRotation(Activity activity) 
	{
		return activity.getWindowManager().getDefaultDisplay().getRotation();
	}
}

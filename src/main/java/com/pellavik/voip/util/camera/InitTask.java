/*
 * First task on a manager's queue: it records the display rotation, seeds rotationOffset, starts
 * tilt tracking and opens the camera.
 */
package com.pellavik.voip.util.camera;

import android.hardware.SensorManager;

class InitTask implements Task
{
	final CameraManager manager;
	
	InitTask(CameraManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.displayRotation = manager.getActivityRotation();
		// Negates the rotation: 90 gives 270, 0 gives 0.
		manager.rotationOffset = (-manager.displayRotation + 360) % 360;
		manager.orientationListener = new OrientationListener(this, manager.context, SensorManager.SENSOR_DELAY_NORMAL);
		
		// Without orientation detection the listener stays off and deviceRotation stays 0.
		if(manager.orientationListener.canDetectOrientation())
			manager.orientationListener.enable();

		manager.cameraHolder = manager.api.openCamera(manager.frontFacing);
	}

}

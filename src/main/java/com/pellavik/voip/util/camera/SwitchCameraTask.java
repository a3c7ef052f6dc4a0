/*
 * Stops the preview and closes the camera, flips frontFacing, opens the other camera and restarts
 * the preview on the last surface with the same previewSize.
 */
package com.pellavik.voip.util.camera;

class SwitchCameraTask implements Task {
	
	final CameraManager manager;
	
	SwitchCameraTask(CameraManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() 
	{
		manager.stopPreviewNow();
		manager.api.closeCamera(manager.cameraHolder);
		manager.frontFacing =  !manager.frontFacing;
		manager.cameraHolder = manager.api.openCamera(manager.frontFacing);
		manager.openPreview(manager.holder);
	}
}

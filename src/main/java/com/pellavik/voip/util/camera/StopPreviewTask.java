/*
 * Queued form of stopPreviewNow; stopPreview places it at the head.
 */
package com.pellavik.voip.util.camera;

class StopPreviewTask implements Task {
	
	final CameraManager manager;
	
	StopPreviewTask(CameraManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() 
	{
		manager.stopPreviewNow();
	}
}

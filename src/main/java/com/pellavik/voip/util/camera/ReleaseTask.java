/*
 * Last task of a session: it stops the preview, stops tilt tracking, closes the camera, stops the
 * queue, frees the buffers and drops the listener.
 */
package com.pellavik.voip.util.camera;

class ReleaseTask implements Task
{
	final CameraManager manager;
	
	ReleaseTask(CameraManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.stopPreviewNow();
		
		if(manager.orientationListener != null) {
			manager.orientationListener.disable();
			manager.orientationListener = null;
		}
		
		if(manager.cameraHolder != null) {
			manager.api.closeCamera(manager.cameraHolder);
			manager.cameraHolder = null;
		}
		
		if (manager.taskQueue != null) 
		{
			// Clears the remaining tasks; the worker loop ends after this task returns.
			manager.taskQueue.stop();
			manager.taskQueue = null;
		}
		
		if(manager.bufferPool != null) 
		{
			manager.bufferPool.clear();
			manager.bufferPool = null;
		}
		
		manager.listener = null;
	}
}

/*
 * Camera preview callback that queues each frame as a FrameTask together with the current size,
 * rotation and arrival time.
 */
package com.pellavik.voip.util.camera;

import android.hardware.Camera;

import com.jalvatra.util.Logger;

class PreviewFrameCallback implements Camera.PreviewCallback 
{
	final CameraManager manager;
	
	PreviewFrameCallback(CameraManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Frames arriving after the preview stopped are dropped here.
		if(manager.previewing) 
		{
			try 
			{
				FrameTask frameTask = new FrameTask(manager,
						data,
						manager.previewSize.width,
						manager.previewSize.height,
						manager.getPreviewRotation(),
						System.currentTimeMillis());
				// After release, taskQueue is null and the resulting exception is logged.
				manager.taskQueue.enqueue(frameTask);
			} 
			catch (Exception e) 
			{
				Logger.logException(e);
			}
		}
	}
};

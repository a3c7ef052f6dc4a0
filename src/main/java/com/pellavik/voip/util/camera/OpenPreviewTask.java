/*
 * Queued form of openPreview for one surface, so that the preview starts on the worker in queue
 * order.
 */
package com.pellavik.voip.util.camera;

import android.view.SurfaceHolder;

class OpenPreviewTask implements Task 
{
	final CameraManager manager;
	final SurfaceHolder holder;
	
	OpenPreviewTask(CameraManager manager, SurfaceHolder holder)
	{
		this.manager = manager;
		this.holder = holder;
	}
	
	@Override
	public void run() 
	{
		manager.openPreview(holder);
	}	
}

/*
 * Replaces the requested size with the closest size the open camera supports, for the next
 * openPreview.
 */
package com.pellavik.voip.util.camera;

class SetPreviewSizeTask implements Task
{
	final CameraManager manager;
	final FrameSize size;
	
	SetPreviewSizeTask(CameraManager manager, FrameSize size)
	{
		this.manager = manager;
		this.size = size;
	}
	
	@Override
	public void run() {
		manager.previewSize = manager.api.findBestSize(manager.cameraHolder, size);
	}
}

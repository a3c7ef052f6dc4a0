package com.pellavik.voip.util.camera;

class StopPreviewTask implements Task {
	
	final CameraManager manager;
	
	StopPreviewTask(CameraManager manger)
	{
		this.manager = manger;
	}
	
	@Override
	public void run() 
	{
		manager.stopPreviewNow();
	}
}

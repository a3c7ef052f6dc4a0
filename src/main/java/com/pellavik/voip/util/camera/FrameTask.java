/*
 * One preview frame moving from the camera callback to the listener, after which its buffer goes
 * back to the camera.
 */
package com.pellavik.voip.util.camera;

class FrameTask implements Task
{
	final CameraManager manager;
	long timestamp;
	byte[] data;
	int rotation;
	int width;
	int height;
	
	FrameTask(CameraManager manager, byte[] data, int width, int height, int rotation, long timestamp)
	{
		this.manager = manager;
		this.data = data;
		this.timestamp = timestamp;
		this.width = width;
		this.height = height;
		this.rotation = rotation;
	}
	
	@Override
	public void run() {
		// A frame that waited 300 ms or more in the queue is not delivered, but its buffer is
		// still recycled.
		if(System.currentTimeMillis() - timestamp < 300) {
			synchronized (manager.lock) {
				if(manager.listener != null && manager.previewing)
					manager.listener.onFrame(manager, data, width, height, rotation);
			}
		}
		
		// Marks this array free, then gives the camera the pool's next buffer; when acquire
		// returns null, the camera gets none back.
		if(manager.bufferPool != null) {
			manager.bufferPool.release(data);		
			data = manager.bufferPool.acquire();
			
			if(data != null && manager.cameraHolder != null) {
				manager.cameraHolder.camera.addCallbackBuffer(data);
				data = null;
			}
		}
	}
}

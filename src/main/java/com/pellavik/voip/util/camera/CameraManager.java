/*
 * Runs one camera session by queuing every camera operation as a Task on its own TaskQueue worker,
 * so opening, sizing, previewing and switching run in submission order off the caller's thread.
 * The constructor queues InitTask, which opens the camera. openPreview applies previewSize, so
 * setPreviewSize must be called before a preview can start. Stop, switch and release go to the
 * head of the queue. The task classes and the frame callback use this manager's package fields
 * directly.
 */
package com.pellavik.voip.util.camera;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jalvatra.util.Logger;

public class CameraManager implements CameraController {

	protected CameraManager(Context context, boolean frontFacing, CameraApi api) 
	{
		this.context = context;
		this.lock = new Object();
		this.api = api;
		this.frontFacing = frontFacing;
		
		initThread();
	}

	protected void initThread() 
	{
		taskQueue = new TaskQueue();
		taskQueue.start();
		taskQueue.enqueue(new InitTask(this));
	}

	protected void release() 
	{
		Logger.log("CameraManager.close()");
		// Goes to the head so it runs next; pending tasks are dropped when ReleaseTask stops the
		// queue.
		taskQueue.enqueueFirst(new ReleaseTask(this));
	}
	
	final int getActivityRotation()
	{
		int rotation = 0;
		switch (api.getDisplayRotation((Activity)context)) 
		{	
			case Surface.ROTATION_90: 	rotation = 90; break;
			case Surface.ROTATION_180: 	rotation = 180; break;
			case Surface.ROTATION_270: 	rotation = 270; break;
		}
		
		return rotation;
	}
	
	/**
	 * Rotation sent with each frame: the tracked rotationOffset when the api asks for the
	 * orientation fix, otherwise 0.
	 */
	final synchronized int getPreviewRotation()
	{
		return api.needsOrientationFix() ? rotationOffset : 0;
	}

	@Override
	public void setHolder(SurfaceHolder holder) 
	{
		synchronized (lock) 
		{
			if(holder != null) 
			{
				this.holder = holder;
				this.holder.addCallback(this);
			}
			else 
			{
				if(this.holder != null)
				{
					this.holder.removeCallback(this);
					this.holder = null;
				}
			}
		}
	}

	@Override
	public void setListener(CameraListener listener) 
	{
		synchronized (lock) 
		{
			this.listener = listener;
		}
	}

	/**
	 * Runs on the worker through OpenPreviewTask or SwitchCameraTask. Any exception is logged, and
	 * if previewing was already set, stopPreviewNow undoes the partial start.
	 */
	final void openPreview(SurfaceHolder holder) 
	{
		synchronized (lock) 
		{
			if (previewing)
				return;
		
			try 
			{
				api.applyPreviewSize(cameraHolder, previewSize);
				// Set before the remaining steps so that a later failure lets stopPreviewNow clean
				// up.
				previewing = true;
				
				displayOrientation = api.computeDisplayOrientation((Activity) context, cameraHolder, displayRotation);
				rotationOffset = api.getRotationOffset(cameraHolder, deviceRotation);
				
				api.setDisplayOrientation(cameraHolder, displayOrientation);
	
				if(listener != null)
					listener.onOpened(this);
	
				// YCbCr 4:2:0 semi-planar takes 12 bits per pixel, so 640x480 gives 640*480*12/8 =
				// 460800 bytes.
				frameSize = (previewSize.width * previewSize.height * 12 / 8);
				
				bufferPool = new PreviewBufferPool(5,10, frameSize);
	
				byte[] data = null;
				
				// acquire keeps creating buffers until the pool is full, so the camera receives
				// all ten buffers: the five preallocated ones, then five new ones.
				while ((data = bufferPool.acquire()) != null)
					cameraHolder.camera.addCallbackBuffer(data);
	
				// With this callback the camera fills only buffers given through
				// addCallbackBuffer; FrameTask hands each one back after delivery.
				cameraHolder.camera.setPreviewCallbackWithBuffer(new PreviewFrameCallback(this));
				cameraHolder.camera.setPreviewDisplay(holder);
				cameraHolder.camera.startPreview();

			} 
			catch (Exception e) 
			{
				Logger.logException(e);
				
				if(cameraHolder.camera != null)
					stopPreviewNow();
			}
		}
	}
	
	/**
	 * Acts only while previewing: it stops the camera preview, detaches the callbacks, discards
	 * every queued task (frames, sizes and opens alike), drops the pool and tells the listener.
	 * The camera itself stays open.
	 */
	final void stopPreviewNow() 
	{
		synchronized (lock) 
		{
			if (previewing) 
			{
				previewing = false;

				// clean-up the camera immediately
				if (cameraHolder != null && cameraHolder.camera != null) {
					cameraHolder.camera.stopPreview();
					cameraHolder.camera.setErrorCallback(null);
					cameraHolder.camera.setPreviewCallback(null);
					cameraHolder.camera.setPreviewCallbackWithBuffer(null);
				}
				
				// clear the queue only when preview was active
				taskQueue.clearTasks();
				
				if(bufferPool != null) 
				{
					bufferPool.clear();
					bufferPool = null;
				}
				
				if(listener != null)
					listener.onClosed(this);
			}
		}
	}
	
	
	
	public void startPreview(SurfaceHolder holder) {
		taskQueue.enqueue(new OpenPreviewTask(this, holder));
	}
	
	@Override
	public void stopPreview()
	{
		taskQueue.enqueueFirst(new StopPreviewTask(this));
	}
	
	public boolean isPreviewing() {
		synchronized (lock) {
			return previewing;
		}
	}

	// ===========================================================
	// Implements SurfaceHolder.Callback
	// ===========================================================

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
		// Each surface change queues an open unless a preview is already running; openPreview
		// ignores any duplicates.
		this.holder = holder;
		if(!isPreviewing()) 
		{
			this.startPreview(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		stopPreview();
	}	
	
	// ===========================================================
	// Universal control
	// ===========================================================	
	
	@Override
	public void setPreviewSize(FrameSize size) 
	{
		// The request is matched against the supported sizes later, on the worker; getPreviewSize
		// shows the result only after that task has run.
		taskQueue.enqueue(new SetPreviewSizeTask(this, size));
	}
		
	@Override
	public void switchCamera()
	{
		taskQueue.enqueueFirst(new SwitchCameraTask(this));
	}
	
	@Override
	public FrameSize getPreviewSize() {
		return previewSize;
	}
	
	protected Context context;
	/**
	 * Guards previewing, the listener, and preview start and stop; FrameTask holds it while
	 * delivering a frame.
	 */
	final Object lock;
	CameraApi api;
	
	// ===========================================================
	// Orientation Related Variables
	// ===========================================================

	OrientationEventListener orientationListener;
	int displayRotation = 0;
	private int displayOrientation = 0;
	/**
	 * Seeded by InitTask from displayRotation and updated by OrientationListener as the device
	 * turns.
	 */
	int rotationOffset = 0;
	int deviceRotation = 0;
		
	// ===========================================================
	// Thread and Thread-Controlled Variables
	// ===========================================================	
		
	TaskQueue taskQueue;
	PreviewBufferPool bufferPool;
	private int frameSize;
	
	// ===========================================================
	// Open/Close Related Variables
	// ===========================================================	

	CameraListener listener;
	FrameSize previewSize;
	boolean frontFacing;
	protected CameraHolder cameraHolder;
	
	boolean previewing;
	SurfaceHolder holder;
}

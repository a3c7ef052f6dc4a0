/*
 * Public control of a camera session; as a SurfaceHolder callback it lets surface changes start
 * and stop the preview.
 */
package com.pellavik.voip.util.camera;

import android.view.SurfaceHolder;

public interface CameraController extends SurfaceHolder.Callback {

	public void stopPreview();

	public void setListener(CameraListener listener);

	public void setPreviewSize(FrameSize size);

	public void setHolder(SurfaceHolder holder);

	public void switchCamera();
	
	public FrameSize getPreviewSize();

}

/*
 * Calls a controller makes when preview opens or closes, and for each delivered frame.
 */
package com.pellavik.voip.util.camera;

public interface CameraListener {

	public void onFrame(CameraController controller, byte[] data, int width,
			int height, int rotation);

	public void onOpened(CameraController controller);

	public void onClosed(CameraController controller);

}

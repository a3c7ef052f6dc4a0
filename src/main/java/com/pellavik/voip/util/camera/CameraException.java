/*
 * Thrown by CameraProvider when opening a second session or closing an unknown one.
 */
package com.pellavik.voip.util.camera;

public class CameraException extends Exception {

	public CameraException(String detailMessage) {
		super(detailMessage);
	}

}

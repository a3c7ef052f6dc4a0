package com.pellavik.voip.util.camera;

/**
 * A camera preview or video size with its frame rate.
 */
public class FrameSize {

	public final int width;
	public final int height;
	public final int frameRate;

	public FrameSize(int width, int height, int frameRate) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
	}

	@Override
	public String toString() {
		return width + "x" + height + "@" + frameRate;
	}
}

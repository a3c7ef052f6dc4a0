/*
 * Bridges video between the camera, the native stack and the UI. initVideo derives the local
 * capture size, frame rate and bitrate from account settings and the camera's supported preview
 * sizes, storing them in static fields. setLocalVideoSettings refreshes those fields and hands
 * them to PJSIPWrapper. Captured camera frames are pushed to the native stream, and frames given
 * to renderVideoFrameCallback go to the one registered listener.
 */
package com.jalvatra.pjsipwrapper;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.settings.SettingsManager;
import com.pellavik.voip.util.camera.CameraProvider;
import com.pellavik.voip.util.camera.FrameSize;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.VideoSize;
import com.jalvatra.util.Logger;

import java.nio.ByteBuffer;

public class PJSIPVideo {
	private static PJSIPVideo sInstance = null;
	private static VideoFrameListener sIncomingVideoFrameListener;
	private static int sLocalWidth;
	private static int sLocalHeight;
	private static int sLocalFps;
	private static int sLocalBitrate;

	public static void setVideoRenderListener(VideoFrameListener listener) {
		sIncomingVideoFrameListener = listener;
	}

	public static PJSIPVideo getInstance() {
		// Locks on SettingsManager's class object, so it shares that lock with any other code
		// synchronizing on it.
		synchronized (SettingsManager.class) {
			if (sInstance == null)
				sInstance = new PJSIPVideo();
		}
		return sInstance;
	}

	public void initVideo() {
		Logger.debug("PJSIPVideo.initVideo()");

		getInstance();
		AccountSettings accSettings = VippieApplication.getAccountSettings();

		VideoSize wantedSize = accSettings.getVideoSize();
		// Video mode 2 asks the camera for a fullscreen preview size.
		boolean shouldBeFullscreen = VippieApplication.getAccountSettings().getVideoMode() == 2;
		FrameSize desiredSize = new FrameSize(wantedSize.width, wantedSize.height, accSettings.getVideoFps());

		FrameSize realSize = CameraProvider.getInstance().findPreviewSize(shouldBeFullscreen, desiredSize);

		// If no preview size is found the previous values stay, and they are zero before the first
		// success.
		if (realSize != null) {
			// Size comes from the account settings, but the frame rate comes from the camera's
			// chosen preview size.
			sLocalWidth = wantedSize.width;
			sLocalHeight = wantedSize.height;
			sLocalFps = realSize.frameRate;
			sLocalBitrate = accSettings.getVideoBitrate();
		}
	}

	public static Object allocateByteBuffer(int capacity) {
		ByteBuffer frame = ByteBuffer.allocateDirect(capacity);

		// A direct buffer may lack a backing array; a heap buffer always has one, so the result
		// always has an array.
		if (!frame.hasArray()) {
			frame = ByteBuffer.allocate(capacity);
		}

		return frame;
	}

	public static void renderVideoFrameCallback(Object frame, int width, int height) {
		// Frames are dropped while no listener is set.
		if (sIncomingVideoFrameListener != null)
			sIncomingVideoFrameListener.onVideoFrame((ByteBuffer) frame, width, height);
	}

	public static void onFrameCaptured(byte[] frame, int width, int height, int angle) {
		PJSIPWrapper.pushVideoFrameToStream(frame, width, height, angle);
	}

	public void setLocalVideoSettings() {
		initVideo();

		PJSIPWrapper.setLocalVideoSettings(sLocalWidth, sLocalHeight,
				sLocalFps, sLocalBitrate);
	}
}

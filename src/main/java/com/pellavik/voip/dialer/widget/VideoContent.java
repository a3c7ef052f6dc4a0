/*
 * Call-screen panel for video calls. Remote video is shown in a VideoView, the local camera in a
 * CameraPreview, and a waiting spinner with text covers the time before video flows. On inflation
 * it opens the camera, passing front=true when the video mode setting is 2, and sets the preview
 * size from account settings. The view's visibility drives the rest: visible attaches the camera
 * to the preview surface, marks the remote view stalled and shows the waiting indicator. Hidden
 * stops the preview and releases the remote view. Detaching releases the remote view and closes
 * the camera through CameraProvider.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.camera.CameraController;
import com.pellavik.voip.util.camera.CameraException;
import com.pellavik.voip.util.camera.CameraListener;
import com.pellavik.voip.util.camera.CameraProvider;
import com.pellavik.voip.util.camera.FrameSize;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.VideoSize;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

public class VideoContent extends CallFrameLayout {

    private VideoView videoView;
    private CameraPreview cameraPreview;
    private LinearLayout touchInterceptor;

    private CameraController camera;
    private CameraListener cameraCallback;
    private FrameSize previewFrameSize;
    private VideoEventRelay videoListener;

    private ProgressBar waitingSpinner;
    private TextView waitingText;

    private ISipCall call;
    private Rect videoRect = new Rect();
    
    Handler handler = new VideoHandler(this);

    public VideoContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The callback objects are built once and reused each time video is shown.
        this.cameraCallback = new CameraFrameForwarder(this);
        this.videoListener = new VideoEventRelay(this);
    }

    public VideoContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cameraCallback = new CameraFrameForwarder(this);
        this.videoListener = new VideoEventRelay(this);
    }

    public VideoContent(Context context) {
        super(context);
        this.cameraCallback = new CameraFrameForwarder(this);
        this.videoListener = new VideoEventRelay(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor nothing is looked up and no camera is opened, so camera stays null.
        if (!isInEditMode()) {
        	this.videoView = ((VideoView) findViewById(R.id.calling_video_view));
            this.videoView.setListener(this.videoListener);
            
            this.cameraPreview = ((CameraPreview) findViewById(R.id.calling_camera_view));
            this.touchInterceptor = ((LinearLayout) findViewById(R.id.calling_video_touch_interceptor));
            this.waitingSpinner = ((ProgressBar) findViewById(R.id.calling_video_waiting_spinner));
            this.waitingText = ((TextView) findViewById(R.id.calling_video_waiting_textView));

            boolean front = VippieApplication.getSettings().getVideoMode() == 2; 
            
            // Failures are only logged. If opening fails, camera stays null and the null checks in
            // setVideoVisible skip all camera work.
            try {
                this.camera = CameraProvider.getInstance().openCamera(getContext(), front);
                this.cameraPreview.setCamera(camera);
                AccountSettings settings = VippieApplication.getSettings();
                VideoSize videoSize = settings.getVideoSize();
                int videoFps = settings.getVideoFps();
                // The preview frame size combines the configured width, height and frame rate.
                this.previewFrameSize = new FrameSize(videoSize.width, videoSize.height, videoFps);

                this.camera.setPreviewSize(this.previewFrameSize);
            } catch (Exception e) {
            	Logger.error(e);
            }
        }
    }
    
    public void setListener(View.OnClickListener listener) {
        if (this.touchInterceptor != null) {
            this.touchInterceptor.setOnClickListener(listener);
        }
    }


    @Override
    public void setVisibility(int vis) {
        // Updates the video state before the view's own visibility changes. Any value other than
        // VISIBLE, including INVISIBLE, counts as hidden.
        this.setVideoVisible(vis == VISIBLE ? true : false);
        super.setVisibility(vis);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.calling_video_view;
    }


    @Override
    public void setCall(ISipCall call) {
        this.call = call;
    }
    
    /**
     * Depends on the child views found in onFinishInflate.
     */
    private void setVideoVisible(boolean visible) {   
        if (visible) {
            // Places the local preview surface above the remote video surface.
            this.cameraPreview.setZOrderMediaOverlay(true);
            if(this.camera != null) {
	            this.camera.setListener(this.cameraCallback);
	            this.camera.setHolder(this.cameraPreview.getHolder());
	            this.cameraPreview.setVisibility(VISIBLE);
            }
            // Marked stalled so the next frame the remote view draws reports onVideoStart to its
            // listener.
            this.videoView.markStalled();
            this.videoView.setVisibility(VISIBLE);
            this.showWaiting();
        } else {
        	if(this.camera != null) {
	            this.camera.setListener(null);
	            this.camera.setHolder(null);
	            // The listener and holder are detached from the camera before its preview stops.
	            this.camera.stopPreview();
        	}
            this.cameraPreview.setVisibility(GONE);

            this.videoView.release();
            this.videoView.setVisibility(GONE);
            this.hideWaiting();
        }
    }
    
    void showWaiting() {
        this.waitingSpinner.setVisibility(VISIBLE);
        this.waitingText.setVisibility(VISIBLE);
    }

    void hideWaiting() {
    	this.waitingSpinner.setVisibility(GONE);
        this.waitingText.setVisibility(GONE);
    }

    /**
     * Reapplies the camera and remote-video state for the current visibility without changing that
     * visibility.
     */
    public void refreshVisibility() {
        this.setVideoVisible(this.getVisibility() == VISIBLE ? true : false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.call = null;
        if (this.cameraPreview != null) {
            this.cameraPreview = null;
        }
        if (this.videoView != null) {
        	this.videoView.release();
            this.videoView = null;
        }
        this.videoListener = null;
        if (this.touchInterceptor != null) {
            this.touchInterceptor.setOnClickListener(null);
            this.touchInterceptor = null;
        }
        this.cameraCallback = null;
        if(this.camera != null) {
	        // Returns the camera to the provider. Errors are logged and the reference is dropped
	        // either way.
	        try {
				CameraProvider.getInstance().closeCamera(this.camera);
			} catch (CameraException e) {
				Logger.error(e);
			}
	        this.camera = null;
        }
    }
    
    public void switchCamera() {
    	if(this.camera != null) {
    		this.camera.switchCamera();
    	}
    }
}

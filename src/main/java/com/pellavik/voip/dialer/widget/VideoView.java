/*
 * Surface view that draws video frames delivered through a render listener registered with
 * PJSIPVideo. Each frame is scaled to fit and rotated to follow the device. surfaceCreated
 * registers the listener; release, also reached from surfaceDestroyed, clears it. drawFrame copies
 * each frame's pixel buffer into an RGB_565 bitmap and draws it centred on the surface. One lock
 * serialises view-size, rotation and scale updates with the drawing block. The time between frames
 * is tracked to report video start and stop to a listener.
 */
package com.pellavik.voip.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pellavik.voip.util.camera.CameraProvider;
import com.jalvatra.pjsipwrapper.PJSIPVideo;
import com.jalvatra.util.Logger;

import java.nio.Buffer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Set by release and cleared by startRendering; while it is true, drawFrame does nothing.
     */
    private boolean released;
    private int viewWidth;
    private int viewHeight;
    /**
     * Display rotation in degrees, taken when rendering starts and subtracted from every requested
     * rotation.
     */
    private int defaultRotation;
    private VideoEventListener listener;

    private SurfaceHolder holder;
    private Bitmap frame;
    private int frameWidth;
    private int frameHeight;
    /**
     * True once the scale matches the current frame and view sizes; false makes the next drawFrame
     * recompute it.
     */
    private boolean scaleDirty;
    private int rotation;
    private float scale = 1.0F;

    private Paint paint;
    private Rect clipRect;

    int deviceRotation = 0;

    private OrientationEventListener orientationListener;
    /**
     * stalled and lastFrameTime together detect gaps of more than 5 seconds between frames.
     */
    private boolean stalled = false;
    private long lastFrameTime = 0L;
    private final Object lock = new Object();

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            this.initOrientation();
        }
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initOrientation();
    }

    private void initOrientation() {
        // Surface callbacks drive rendering: created starts it, destroyed releases it.
        this.getHolder().addCallback(this);
        this.orientationListener = new VideoOrientationListener(this, this.getContext(), SensorManager.SENSOR_DELAY_NORMAL);
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // Paints the background before any frame arrives.
        this.clearSurface();
        this.startRendering();
    }
    
    private void clearSurface() {
        SurfaceHolder surfaceHolder = this.holder;
        if (surfaceHolder != null) {
            Canvas canvas = this.holder.lockCanvas(null);
            if (canvas != null) {
                // Same background colour that drawFrame paints behind each frame.
                canvas.drawRGB(16, 50, 122);
                canvas.save();
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.setViewSize(width, height);
        this.clearSurface();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface stops rendering; the next surfaceCreated restarts it.
        this.release();
    }

    public void release() {
        synchronized(this.lock) {
            // Taken under the lock so it cannot interleave with the locked drawing block. A frame
            // already past the released check then finds frame null and returns.
            this.released = true;
            this.resetState();
        }
    }
    
    private void resetState() {
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.frame = null;
        this.clipRect = null;
        this.holder = null;
        this.paint = null;
        this.frame = null;
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        this.orientationListener = null;
        // Clears the render listener registered in startRendering.
        PJSIPVideo.setVideoRenderListener(null);
    }

    public void startRendering() {
        // release clears the orientation listener, so restarting after a release creates it again.
        if (this.orientationListener == null) {
            this.initOrientation();
        }
        this.detectDefaultRotation();
        this.setRotation(0);
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.released = false;
        // False forces drawFrame to recompute the scale before it draws.
        this.scaleDirty = false;

        PJSIPVideo.setVideoRenderListener(new VideoRenderListener(this));
    }

    public void setViewSize(int width, int height) {
        synchronized(this.lock) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.recalculateScale();
        }
    }
    
    public void setRotation(int rotation) {
        synchronized(this.lock) {
            // Java's % keeps the sign, so for inputs from 0 to 359 the result lies between -359
            // and 0. For example, rotation 300 with default 90 gives -390 % 360 = -30.
            this.rotation = (-rotation - this.defaultRotation) % 360;
            Logger.debug("VideoView: new rotation: " + rotation + " calculated rotation: " + this.rotation);
            this.recalculateScale();
        }
    }

    private void recalculateScale() {
        // A rotation of 0 or ±180 fits the frame to the view as is; ±90 or ±270 swaps the view's
        // width and height first.
        boolean upright = this.rotation % 180 == 0;

        int width = upright ? this.viewWidth : this.viewHeight;
        int height = upright ? this.viewHeight : this.viewWidth;

        // Fits to width, then to height if the scaled height would overflow. For a 1280x720 view
        // and a 640x480 frame, width gives 2.0, but 480*2 = 960 exceeds 720, so the scale becomes
        // 720/480 = 1.5. Before any frame (frameWidth 0) the float division gives Infinity rather
        // than throwing.
        this.scale = width * 1.0F / this.frameWidth;
        int toCropH = height - (int)(this.frameHeight * this.scale);
        if (toCropH < 0) {
            this.scale = height * 1.0F / this.frameHeight;
        }

        this.scaleDirty = true;
    }

    private void detectDefaultRotation() {
        // Needs the view's context to be an Activity. Display rotation 0 to 3 maps to 0, 90, 180
        // or 270 degrees, and any other value to 0.
        int displayRotation = CameraProvider.getInstance().getDisplayRotation((Activity)this.getContext());
        switch(displayRotation) {
            case 0:
                this.defaultRotation = 0;
                break;
            case 1:
                this.defaultRotation = 90;
                break;
            case 2:
                this.defaultRotation = 180;
                break;
            case 3:
                this.defaultRotation = 270;
                break;
            default:
                this.defaultRotation = 0;
        }

        Logger.debug("VideoView: default rotation: " + this.defaultRotation);
    }

    public void drawFrame(VideoFrame videoFrame) {
        if (!this.released) {
            // The first frame after markStalled, or after a detected gap, reports onVideoStart.
            if (this.stalled){
                this.stalled = false;
                if(this.listener != null) {
                    this.listener.onVideoStart();
                }
            }
            
        	long now = System.currentTimeMillis();
        	
            // A gap over 5 seconds reports onVideoStop and marks stalled, so the frame after it
            // reports onVideoStart. Because lastFrameTime starts at 0, the very first frame always
            // takes this branch.
            if (now - this.lastFrameTime > 5000) {
            	if(this.listener != null) {
            		this.listener.onVideoStop();
            	}
            	
                this.stalled = true;
                this.lastFrameTime = now;
            } else {
                this.lastFrameTime = now;
            }

            Canvas canvas = null;
            SurfaceHolder surfaceHolder = this.holder;

            try {
                // A new frame width allocates a matching bitmap and forces a scale recompute.
                if (this.frameWidth != videoFrame.width) {
                    this.frameWidth = videoFrame.width;
                    this.frameHeight = videoFrame.height;
                    // copyPixelsFromBuffer needs 2 bytes per pixel for RGB_565, for example
                    // 614,400 bytes for 640x480.
                    this.frame = Bitmap.createBitmap(this.frameWidth, this.frameHeight, Bitmap.Config.RGB_565);
                    this.scaleDirty = false;
                }

                if (!this.scaleDirty) {
                    this.recalculateScale();
                }

                // lockCanvas returns null when the surface is not ready; that frame is skipped.
                canvas = surfaceHolder.lockCanvas(null);
                if (canvas == null) {
                    return;
                }

                synchronized(this.lock) {
                    // release may clear the bitmap after the earlier checks. Returning here still
                    // posts the locked canvas in finally.
                    if (this.frame == null) {
                        return;
                    }
                    canvas.drawRGB(16, 50, 122);
                    canvas.save();
                    // The origin moves to the view centre so rotation and scaling pivot there. The
                    // bitmap is then drawn offset by half its size so its centre sits on that
                    // origin.
                    canvas.translate(this.viewWidth / 2, this.viewHeight / 2);
                    if (this.rotation != 0) {
                        canvas.rotate(this.rotation, 0.0F, 0.0F);
                    }

                    canvas.scale(this.scale, this.scale);
                    ((Buffer)videoFrame.data).rewind();
                    this.frame.copyPixelsFromBuffer(videoFrame.data);
                    canvas.drawBitmap(this.frame, -this.frameWidth / 2, -this.frameHeight / 2, null);
                    canvas.restore();
                    if (this.clipRect != null) {
                        canvas.drawRect(this.clipRect, this.paint);
                    }

                }
            } catch (Exception e) {
            	Logger.error(e);
            } finally {
                // Posts every canvas that was locked, including on the early returns inside the
                // try.
                if (surfaceHolder != null && canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

        }
    }

    protected void onDetachedFromWindow() {
        // Rendering state is cleared before the surface callback and orientation listener are
        // removed.
        this.release();
        super.onDetachedFromWindow();
        this.getHolder().removeCallback(this);
        if (this.orientationListener != null) {
            this.orientationListener.disable();
            this.orientationListener = null;
        }
        this.frame = null;
        this.listener = null;
    }

    /**
     * Makes the next drawn frame report onVideoStart.
     */
    public void markStalled() {
        this.stalled = true;
    }
    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }
}

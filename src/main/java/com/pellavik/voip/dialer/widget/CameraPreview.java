/*
 * Surface view showing the camera preview in a box one third of the offered width. Its height
 * follows the camera frame's aspect ratio for the current screen orientation. The size is computed
 * once, on the first measure after the camera reports a preview size, and is reused afterwards.
 * onMeasure reads the camera's preview size, so setCamera must be called before the first measure.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.pellavik.voip.util.camera.CameraController;
import com.pellavik.voip.util.camera.FrameSize;
import com.jalvatra.util.Logger;

public class CameraPreview extends SurfaceView {
	
	private CameraController camera;
	
	private int previewWidth = 0, previewHeight = 0;
	
	/**
	 * Cleared by the first measure that has a preview size; later measures reuse the stored width
	 * and height.
	 */
	private boolean needsMeasure = true;

	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceType();
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceType();
	}

	private void setSurfaceType() {
        SurfaceHolder holder = getHolder();
        // Push buffers are the surface type that camera previews on older Android versions
        // require.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		FrameSize size = camera.getPreviewSize();
		
		if ( size != null && needsMeasure) {
	        int	previewWidth = size.width;
			int previewHeight = size.height;
			
	        int width = MeasureSpec.getSize(widthMeasureSpec);
	        int height = MeasureSpec.getSize(heightMeasureSpec);
	        
	        // For example, a width spec of 720 gives a preview 240 pixels wide.
	        this.previewWidth = width / 3;
	        
	        float ratio = 0f;
	        // Portrait uses frame width/height and landscape uses height/width. For a 640x480
	        // frame at 240 wide, portrait gives a ratio of 1.333 and a height of 320, and
	        // landscape gives 0.75 and 180. On a square display neither case matches, the ratio
	        // stays 0 and the height becomes 0.
	        switch (getDisplayOrientation()) {
		        case Configuration.ORIENTATION_PORTRAIT:
		        	
		        	ratio = previewWidth / (float)previewHeight;	
		        	break;
		        	
		        case Configuration.ORIENTATION_LANDSCAPE:
		        	ratio = previewHeight / (float)previewWidth;
		        	break;
	        }
	        
	        this.previewHeight = (int) (this.previewWidth * ratio);
	        this.needsMeasure = false;
	        Logger.debug(String.format("CameraPreview: onMeasure: camera: (w=%d h=%d ratio=%f) screen: (w=%d h=%d) preview: (w=%d h=%d)", size.width,size.height, ratio, width,height,this.previewWidth,this.previewHeight));
		}
		
		// Until a preview size is known this reports 0 by 0.
		setMeasuredDimension(this.previewWidth, this.previewHeight);
	}
    
    /**
     * Decides orientation by comparing the default display's width and height.
     */
    private int getDisplayOrientation() {
    	Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if(display.getWidth() == display.getHeight())
        	return Configuration.ORIENTATION_SQUARE;
        else if(display.getWidth() < display.getHeight())
        	return Configuration.ORIENTATION_PORTRAIT;
        else
        	return Configuration.ORIENTATION_LANDSCAPE;
    }

	public void setCamera(CameraController camera) {
		 this.camera = camera;
	}
}

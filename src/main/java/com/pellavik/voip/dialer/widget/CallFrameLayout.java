/*
 * Base frame for call-screen panels. Each constructor inflates the layout resource the subclass
 * names, as children of this frame, and subclasses receive the current call through setCall. The
 * handler is created with the view, so postToHandler runs work on the looper of the thread that
 * built the view.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalvatra.sip.ISipCall;

public abstract class CallFrameLayout extends FrameLayout {
	
	private final Handler mainHandler = new Handler();
	
    public CallFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(context);
    }

    public CallFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(context);
    }


    public CallFrameLayout(Context context) {
        super(context);
        inflateContent(context);
    }
	
	protected void postToHandler(Runnable r) {
		this.mainHandler.post(r);
	}
    

    /**
     * Called from the superclass constructors, so getContentLayout runs before any subclass field
     * initialisers have run. It must return a value without relying on subclass state.
     */
    protected void inflateContent(Context context){
    	int layout = getContentLayout();
    	LayoutInflater.from(context).inflate(layout, this);
    }
    
    protected abstract int getContentLayout();
    
    
    public abstract void setCall(ISipCall call);
}

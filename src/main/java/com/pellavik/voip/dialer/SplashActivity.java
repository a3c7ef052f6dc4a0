/*
 * Shows the splash layout and closes after a delayed message or on the first touch, whichever
 * comes first.
 */
package com.pellavik.voip.dialer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.pellavik.voip.R;

public class SplashActivity extends Activity {

	Handler handler = new SplashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.splash);
        // SplashHandler finishes the activity when message 0 arrives 4000 ms later.
        handler.sendEmptyMessageDelayed(0, 4000);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		// Dropping the pending message stops the handler from calling finish a second time.
		handler.removeMessages(0);
        finish();
		return super.onTouchEvent(event);
	}
}

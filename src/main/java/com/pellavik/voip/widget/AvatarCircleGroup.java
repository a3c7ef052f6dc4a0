/*
 * Draws a call avatar inside a coloured ring. While a call is monitored, it flips to a reverse
 * face that shows signal strength. startMonitoring starts a CallQualityMonitor on its own thread,
 * plays the ring's grow animation and flips to the reverse face. stopMonitoring interrupts that
 * thread and flips back, and detaching from the window also stops it. A flip either rotates the
 * two faces about the Y axis or, before Honeycomb, swaps their visibility. setSignalStrength
 * recolours the ring and the reverse-face label between the strong and poor colours.
 */
package com.pellavik.voip.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

public class AvatarCircleGroup extends FrameLayout {
	private ImageView signalStrengthImage;
	private TextView signalStrengthText;
	
	RingView ring;
	Animation growAnimation;

	private AvatarCircleImage avatar;
	private FrameLayout avatarReverseGroup;
	private AvatarCircleImage avatarReverse;

	private int strongColor;
	private int poorColor;

	private Thread monitorThread;
	/**
	 * Set and cleared together with monitorThread under the instance lock; unlike the thread
	 * reference, it is package-visible.
	 */
	boolean monitoring = false;

	private boolean reversed = false;
	
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();

	/**
	 * Holds the delayed message that setReversed schedules whenever the reverse face is shown.
	 */
	Handler handler = new FlipTimeoutHandler(this);
	
	public AvatarCircleGroup(Context context) {
		super(context);
		initViews();
	}

	public AvatarCircleGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View root = inflater.inflate(R.layout.avatar_group, this);

		avatar = (AvatarCircleImage) root.findViewById(R.id.avatar);
		
		avatarReverseGroup = (FrameLayout) root.findViewById(R.id.avatar_reverse_group);
		
		avatarReverse = (AvatarCircleImage) root
				.findViewById(R.id.avatar_reverse);
		
		avatarReverse.setImageResource(R.drawable.rel_avatar_reverse);
		
		// Native presence 1 matches no case in AvatarCircleImage's native colour table, so the
		// reverse face gets an oval background of colour 0, which is fully transparent.
		avatarReverse.setNativePresence(1);

		signalStrengthImage = (ImageView) root.findViewById(R.id.avatar_signal_strength_img);
		signalStrengthText = (TextView) root.findViewById(R.id.avatar_singal_strength_txt);

		ring = (RingView) root.findViewById(R.id.avatar_circle);
		// The ring stays invisible until setSignalStrength gives it the strong or poor colour.
		ring.setColor(Color.TRANSPARENT);
		strongColor = getResources().getColor(R.color.strength_strong);
		poorColor = getResources().getColor(R.color.strength_poor);

		growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grow_up);
		growAnimation.setAnimationListener(new GrowAnimationListener(this));
	}

	public void setReversed(boolean reverse) {
		// Repeated calls with the current state do nothing, so they neither restart the animation
		// nor reschedule the timeout.
		if (this.reversed != reverse) {
			// ObjectAnimator and the rotationY property need Honeycomb or later.
			if(AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				ObjectAnimator animator = null, animator2 = null;
				final View hideView, showView;
				if (reverse) {
					hideView = avatar;
					showView = avatarReverseGroup;
				} else {
					hideView = avatarReverseGroup;
					showView = avatar;
				}
				// The face being hidden turns from 0 to 90 degrees, edge-on, in 500 ms. The other
				// face then turns from -90 to 0, so a full flip takes about one second.
				animator = ObjectAnimator.ofFloat(hideView, "rotationY", new float [] {0,90});
				animator.setDuration(500);
				animator.setInterpolator(accelerateInterpolator);
				
				animator2 = ObjectAnimator.ofFloat(showView, "rotationY", new float[] {-90,0});
				animator2.setDuration(500);
				animator2.setInterpolator(decelerateInterpolator);
				
				// The second animator is not started here; it is handed to FlipListener together
				// with both views.
				animator.addListener(new FlipListener(this, hideView, animator2, showView)); 
				
				animator.start();
			} else {
				if(reverse) {
					avatar.setVisibility(View.GONE);
					avatarReverseGroup.setVisibility(View.VISIBLE);
				} else {
					avatar.setVisibility(View.VISIBLE);
					avatarReverseGroup.setVisibility(View.GONE);
				}
			}
			// The flag changes at once, before any animation ends, so getReversed reports the
			// target state during the flip.
			this.reversed = reverse;
			// message 2 flips the avatar back after a timeout
			handler.removeMessages(2);
			// Only the reversed state schedules a new message; flipping to the front leaves none
			// pending.
			if (reversed) { 
				handler.sendEmptyMessageDelayed(2, 5000);
			}
		}
	}

	public AvatarCircleImage getImage() {
		return avatar;
	}

	public boolean getReversed() {
		return this.reversed;
	}

	public void setPresence(int presence) {
	}

	/**
	 * Weak shows the poor colour and weak icon; otherwise the strong colour and icon. The ring and
	 * the label text share the chosen colour.
	 */
	final void setSignalStrength(boolean weak) {
		if (weak) {
			ring.setColor(poorColor);
			signalStrengthImage.setImageResource(R.drawable.rel_signal_weak);
			signalStrengthText.setText(R.string.avatar_signal_strength_weak);
			signalStrengthText.setTextColor(poorColor);
		} else {
			ring.setColor(strongColor);
			signalStrengthImage.setImageResource(R.drawable.rel_signal_strong);
			signalStrengthText.setText(R.string.avatar_signal_strength_strong);
			signalStrengthText.setTextColor(strongColor);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Interrupts the monitor thread when the view leaves its window.
		stopMonitoring();
	}

	/**
	 * A second call while a thread exists only logs; the ring animation and the flip run only when
	 * a new thread starts.
	 */
	public synchronized void startMonitoring(final ISipCall call) {
		if (monitorThread == null) {
			Logger.log("AvatarCircleGroup Call quality monitor starting...");
			monitorThread = new Thread(new CallQualityMonitor(this, call));
			monitorThread.start();
			monitoring = true;

			ring.startAnimation(growAnimation);

			setReversed(true);
		} else {
			Logger.log("CallQualityContent Call quality monitor already started");
		}
	}

	public synchronized void stopMonitoring() {
		if (monitorThread != null) {
			Logger.log("AvatarCircleGroup Call quality monitor stopping...");
			// Interrupting only asks the thread to stop. The reference is dropped at once, so a
			// later startMonitoring creates a fresh thread.
			monitorThread.interrupt();
			monitorThread = null;
			monitoring = false;
			
			setReversed(false);
		}
	}
}

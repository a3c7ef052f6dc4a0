/*
 * Button that gives feedback on press. press() clears the released flag, vibrates for
 * getVibrationTime milliseconds, and plays a SoundPool sample when a subclass supplies a pool and
 * a sound index is set. It also centres a lone left or right icon when the button has no text.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
	private int soundIndex = -1;

	/**
	 * Static, so setVibrator sets it for every button. Any button leaving its window clears it for
	 * all of them.
	 */
	private static Vibrator vibrator;

	private boolean released;

	public Button(Context context) {
		super(context);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Button(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		final Drawable[] drawable = getCompoundDrawables();
		// A 100 px wide button with a 40 px left icon gets a left padding of 30, putting the icon
		// at 30 to 70.
		if ((drawable[0] != null) && (length() <= 0)) {
			final int width = drawable[0].getIntrinsicWidth();
			setPadding((w - width) / 2, getPaddingTop(), getPaddingRight(),
					getPaddingBottom());
		} else if ((drawable[2] != null) && (length() <= 0)) {
			final int width = drawable[2].getIntrinsicWidth();
			setPadding(getPaddingLeft(), getPaddingTop(), (w - width) / 2,
					getPaddingBottom());
		}
	}

	public void setSoundIndex(int soundIndex) {
		this.soundIndex = soundIndex;
	}

	public void vibrate() {
		final Vibrator vibrator = getVibrator();
		if (vibrator != null) {
			vibrator.vibrate(getVibrationTime());
		}
	}

	protected void playSound() {
		final SoundPool soundPool = getSoundPool();
		// The default index of -1 means no sound, and the base getSoundPool returns null, so only
		// subclasses play anything.
		if ((soundPool != null) && (soundIndex >= 0)) {
			// Arguments: sound id, full left and right volume, priority 1, no loop (0), and normal
			// rate.
			soundPool.play(soundIndex, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	public void press() {
		released = false;
		vibrate();
		playSound();
	}

	public void onPressed() {
	}

	public void markReleased() {
		released = true;
	}

	public boolean isReleased() {
		return released;
	}

	public boolean shouldIgnoreTouch() {
		return false;
	}

	public static void setVibrator(final Vibrator vibrator) {
		Button.vibrator = vibrator;
	}

	public Vibrator getVibrator() {
		return vibrator;
	}

	public int getVibrationTime() {
		return 30;
	}

	public SoundPool getSoundPool() {
		return null;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setOnTouchListener(null);
		setOnClickListener(null);
		setOnLongClickListener(null);
		vibrator = null;
	}
}

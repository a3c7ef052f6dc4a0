/*
 * Circular avatar image with an oval background tinted by presence. It has separate code-to-colour
 * tables for SIP, native and XMPP presence numbers. Pictures can be set directly, or arrive
 * through the PictureCallback hook and be posted onto this view's handler. It also supports
 * dimming, a red-tinted selected look, and a square measure that keeps the oval round.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pellavik.voip.R;
import com.pellavik.voip.util.AndroidVersion;
import com.pellavik.voip.util.PictureCallback;

/**
 * An extension of ImageView widget that supports custom drawing of
 * avatar signatures (round, colored blob behind the image). 
 */
public class AvatarCircleImage extends ImageView implements PictureCallback {
	private int awayColor;
	private int busyColor;
	private int offlineColor;
	private PorterDuffColorFilter selectedFilter;

	/**
	 * Bound to the looper of the thread that builds the view, so postPicture hands bitmaps over to
	 * that thread.
	 */
	private Handler handler = new Handler();
	@Override
	public void onBitmapLoaded(Object tag, Bitmap bitmap) { 
		// The tag must be a Long or null, or the cast throws ClassCastException; postPicture
		// ignores it anyway.
		postPicture((Long)tag, bitmap);
	}
	
	private int accentColor;

	public AvatarCircleImage(Context context) {
		super(context);
		init(context);
	}

	public AvatarCircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AvatarCircleImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		Resources res = context.getResources();

		this.accentColor = res.getColor(R.color.dark_green);
		this.offlineColor = res.getColor(R.color.presence_offline);
		this.busyColor = res.getColor(R.color.presence_busy);
		this.awayColor = res.getColor(R.color.presence_away);

		setImageResource(R.drawable.rel_avatar_default);

		final int filterColor = getResources().getColor(R.color.red_transparent);
		// SRC_ATOP lays the translucent red only over drawn pixels, so the tint keeps the image's
		// shape.
		selectedFilter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
	}

	// PRESENCE-AWARE API 
	
	public void setSipPresence(int presence) { 
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(sipPresenceColor(presence));
		setBackgroundDrawable(circle);
	}
	
	public void setNativePresence(int presence) {
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(nativePresenceColor(presence));
		setBackgroundDrawable(circle);
	}
	
	public void setXmppPresence(int presence) {
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(xmppPresenceColor(presence));
		setBackgroundDrawable(circle);
	}
	
	/**
	 * Codes 2 and 4 give the accent colour and 3 and 6 give opaque red. Any other code returns 0,
	 * which is transparent, so the oval vanishes.
	 */
	private int xmppPresenceColor(int presence) {
		int color = 0;
		
		switch(presence) {
		case 2: 
		case 4:
			color = this.accentColor;
			break;
		case 3:
		case 6:
			color = 0xffff0000; 
			break;
		}
		return color;
	}
	
	/**
	 * The SIP table maps 2 to accent, 3 offline, 4 away and 5 busy. Other codes give transparent.
	 */
	private int sipPresenceColor(int presence) {
		int color = 0;
		
		switch(presence) {
		case 2: 
			color = this.accentColor;
			break;
		case 3:
			color = this.offlineColor; 
			break;
		case 4:
			color = this.awayColor;
			break;
		case 5: 
			color = this.busyColor;
			break;
		}
		return color;
	}
	
	/**
	 * Native codes are numbered differently from SIP: 0 is offline and 5 is accent. For example, 2
	 * is away here but accent in the SIP table.
	 */
	private int nativePresenceColor(int presence) {
		int color = 0;
		
		switch(presence) {
		case 0:
			color = this.offlineColor; 
			break;
		case 2:
			color = this.awayColor;
			break;
		case 4: 
			color = this.busyColor;
			break;
		case 5: 
			color = this.accentColor;
			break;
		}
		return color;
	}
	
	/**
	 * Null falls back to the default avatar, unlike postPicture, which ignores null.
	 */
	public void setPicture(Bitmap bitmap) {
		if(bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			setImageResource(R.drawable.rel_avatar_default); 
		}
	}
	
	/** 
	 * Dims the image or restores its full opacity.
	 */
	public void setDimmed(boolean dimmed) {
		// Before Honeycomb only the int overload exists, on a 0 to 255 scale, so 127 stands in for
		// 0.5f.
		if(AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			if (dimmed) 
				setAlpha(0.5f);
			else 
				setAlpha(1.0f);
		} else {
			if(dimmed) {
				setAlpha(127); 
			} else {
				setAlpha(255);
			}
		}
	}
	
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			setColorFilter(selectedFilter);
		} else {
			clearColorFilter();
		}
	}

	public void postPicture(Long tag, Bitmap bitmap) {
		// Null bitmaps are dropped, so the current image stays. PictureSetter runs on the
		// handler's thread.
		if(bitmap != null) {
			handler.post(new PictureSetter(this, bitmap));
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// set a proper image size (width / height)
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}

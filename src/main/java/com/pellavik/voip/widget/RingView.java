/*
 * View that draws a 5-pixel stroked, anti-aliased circle centred in its bounds. The colour comes
 * from setColor.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RingView extends View {
	private Paint paint;

	public RingView(Context context) {
		super(context);
		initPaint();
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStrokeWidth(5f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the width minus 5, so a 100 px view gets radius 45. That keeps the 5
		// px stroke within 42.5 to 47.5 of the centre. Height does not affect the radius.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - 5, paint);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}
}

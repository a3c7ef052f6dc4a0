/*
 * TextView that underlines each text line with a 3-pixel red stroke 5 pixels below its baseline.
 * The lines are drawn before the text, so glyphs paint over them.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinedTextView extends TextView {
    private Rect bounds = new Rect();
    private Paint paint = new Paint();
    
    public LinedTextView(Context context, AttributeSet attr) {
	super(context, attr);
	
	paint.setStyle(Paint.Style.STROKE);
	paint.setColor(Color.RED);
	paint.setStrokeWidth(3.f);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
	int count = getLineCount();
	
	// Reuses the preallocated Rect and Paint, so drawing allocates nothing.
	Rect r = bounds;
	Paint p = paint;
	
	for(int i = 0 ; i < count ; ++i) {
	   int baseline = getLineBounds(i, r);
	   canvas.drawLine(r.left, baseline + 5, r.right, baseline + 5, p);
	}
	
	super.onDraw(canvas);
    }
}

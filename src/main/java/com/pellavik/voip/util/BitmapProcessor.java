/*
 * Crops the centre square of a picture, scales it to the fixed avatar size and paints it through a
 * bitmap shader as a filled circle on a new bitmap, all in one static call. A null picture gives
 * null.
 */
package com.pellavik.voip.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Turns a picture into a round avatar: the centre square of the picture, scaled and cut to a circle.
 */
public class BitmapProcessor {
	/**
	 * Side of every avatar in pixels; the circle's centre and radius are both half of it, so 160
	 * gives a radius of 80 centred at (80, 80).
	 */
	private static final int AVATAR_SIZE = 160;

	public static Bitmap process(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 640x480 picture side is 480 and the crop starts at x = (640-480)/2 = 80, y = 0, so
		// equal margins are dropped from the longer axis only.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);

		Bitmap output = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Only pixels inside the circle are painted, so the output's corners keep the fresh
		// bitmap's transparent pixels.
		new Canvas(output).drawCircle(AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, paint);
		return output;
	}
}

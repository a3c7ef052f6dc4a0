/*
 * Runnable that sets a bitmap on an avatar circle image, so the change can be posted to the view's
 * thread.
 */
package com.pellavik.voip.widget;

import android.graphics.Bitmap;

class PictureSetter implements Runnable {
	final AvatarCircleImage image;
	final Bitmap bitmap;

	PictureSetter(AvatarCircleImage image, Bitmap bitmap) {
		this.image = image;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		image.setImageBitmap(bitmap);
	}
}

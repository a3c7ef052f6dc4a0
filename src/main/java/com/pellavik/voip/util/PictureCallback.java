/*
 * Receives the result of a background load on BitmapCache's worker thread.
 */
package com.pellavik.voip.util;

import android.graphics.Bitmap;

public interface PictureCallback {
	void onBitmapLoaded(Object key, Bitmap bitmap);
}

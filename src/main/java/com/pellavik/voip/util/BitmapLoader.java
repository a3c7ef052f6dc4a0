/*
 * Loads the bitmap for one cache key on BitmapCache's worker thread.
 */
package com.pellavik.voip.util;

import android.graphics.Bitmap;

public interface BitmapLoader {
	Bitmap loadBitmap(Object key);
}

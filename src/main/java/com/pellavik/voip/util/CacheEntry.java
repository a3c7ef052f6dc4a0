/*
 * Holds one cached bitmap, which is null after a failed load.
 */
package com.pellavik.voip.util;

import android.graphics.Bitmap;

class CacheEntry {
	public Bitmap bitmap;

	public CacheEntry(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}

/*
 * Runs on the cache's worker thread to fill one key and then notify the caller. It checks the
 * cache again first, because an earlier queued task may already have stored this key. The callback
 * is called on the worker thread, with the cache's default bitmap in place of null.
 */
package com.pellavik.voip.util;

import android.graphics.Bitmap;

import com.jalvatra.util.Logger;

class BitmapLoadTask implements Runnable {
	final BitmapCache cache;

	private Object key;

	private PictureCallback callback;

	public BitmapLoadTask(BitmapCache cache, Object key, PictureCallback callback) {
		this.cache = cache;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		CacheEntry entry = cache.getEntry(key);
		if (entry == null) {
			Bitmap bitmap = loadBitmap();

			entry = new CacheEntry(bitmap);
			// A null result is stored too, so the key is not loaded again until clear is called.
			cache.putEntry(key, entry);
		}

		if (callback != null) {
			Bitmap bitmap = withFallback(entry.getBitmap());
			callback.onBitmapLoaded(key, bitmap);
		}
	}

	private Bitmap loadBitmap() {
		Bitmap bitmap = null;
		try {
			// Catching Throwable turns any error, including running out of memory, into a null
			// bitmap.
			bitmap = cache.loader.loadBitmap(key);
		} catch (Throwable err) {
			Logger.error(String.format("Error while loading bitmap: %s", err));
		}

		return bitmap;
	}

	private Bitmap withFallback(Bitmap bitmap) {
		if (bitmap == null) {
			bitmap = cache.defaultBitmap;
		}

		return bitmap;
	}
}

/*
 * Keeps bitmaps in memory by key and loads missing ones in the background. getBitmap answers at
 * once from the map, or returns null and queues a BitmapLoadTask; that task calls the
 * BitmapLoader, stores the result through putEntry and reports to the PictureCallback. The map is
 * guarded by locking on itself, since the worker and the callers use it from different threads.
 */
package com.pellavik.voip.util;

import android.graphics.Bitmap;

import com.jalvatra.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCache implements Cache {
	private final Map cache = new HashMap();

	BitmapLoader loader;

	/**
	 * A single thread runs the loads one after another, in the order they were submitted.
	 */
	private final ExecutorService executor = Executors
			.newSingleThreadExecutor();

	Bitmap defaultBitmap;

	public BitmapCache(BitmapLoader loader) {
		this.loader = loader;
	}

	public void clear() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * Each miss queues its own task, even for the same key. A key whose load failed has an entry
	 * holding null, so this returns null without loading again.
	 */
	public Bitmap getBitmap(Object key, PictureCallback callback) {
		Bitmap bitmap = null;

		CacheEntry entry = getEntry(key);
		if (entry != null) {
			bitmap = entry.getBitmap();
		} else {
			loadAsync(key, callback);
		}

		return bitmap;
	}

	protected CacheEntry getEntry(Object key) {
		synchronized (cache) {
			return (CacheEntry) cache.get(key);
		}
	}

	protected void putEntry(Object key, CacheEntry entry) {
		synchronized (cache) {
			cache.put(key, entry);
		}
	}

	protected void loadAsync(Object key, PictureCallback callback) {
		BitmapLoadTask task = new BitmapLoadTask(this, key, callback);
		try {
			// If submitting fails, the error is logged and the callback is never called.
			executor.submit(task);
		} catch (Exception err) {
			Logger.debug(err);
		}
	}
}

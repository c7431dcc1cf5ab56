package com.calrerex.superwidget.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

/**
 * LRU cache whose capacity is a byte budget of bitmap pixel data, not an entry count.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

	final BitmapCache bitmapCache;
	
	/**
	 * @param maxSize
	 *            for caches that do not override {@link #sizeOf}, this is the
	 *            maximum number of entries in the cache. For all other caches,
	 *            this is the maximum sum of the sizes of the entries in this
	 *            cache.
	 */
	BitmapLruCache(BitmapCache bitmapCache, int maxSize) {
		super(maxSize);
		this.bitmapCache = bitmapCache;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		// Called for evictions, explicit removals and replacements by put.
		logEntryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		// Row bytes times height, e.g. 100x50 ARGB_8888 is 400 * 50 = 20000 bytes; null weighs
		// zero.
		return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
	}
	
	protected void logEntryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		Log.d("BitmapCache", "entryRemoved()::key=" + key);
		super.entryRemoved(evicted, key, oldValue, newValue);
	}
}

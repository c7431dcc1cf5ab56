/*
 * Keeps one process-wide, size-bounded cache of bitmaps decoded from file paths. getInstance
 * lazily builds the single instance, and its constructor calls getCache to create the LruCache.
 * getBitmap returns a hit straight from that cache; on a miss it decodes the file and stores the
 * bitmap under its path. A failed decode returns null and is not cached, so the next call tries
 * again.
 */
package com.calrerex.superwidget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.calrerex.themer.logging.Logger;

public class BitmapCache {
	private LruCache<String, Bitmap> cache;

	private static BitmapCache instance = null;

	private BitmapCache() {
		getCache();
	}

	public synchronized static BitmapCache getInstance() {
		if (instance == null)
			instance = new BitmapCache();

		return instance;
	}
	
	public synchronized LruCache<String, Bitmap> getCache() {
		if (cache == null) {
			long maxMemory = Runtime.getRuntime().maxMemory();
			long allocatedSize = maxMemory / 10;
			// Takes a tenth of the heap limit, capped at 6 MB, counted in bytes because entries
			// are sized as row bytes times height: a 32 MB heap gives 3,355,443 and a 256 MB heap
			// hits the 6,291,456 cap.
			int cacheSize = (int) Math.min(allocatedSize, 6 * 1024 * 1024);

			Logger.logDebug("BitmapCache",
					"Creating snippet thumbnail cache of size=" + cacheSize);
			cache = new BitmapLruCache(this, cacheSize);
		}

		return cache;
	}

	public static Bitmap getBitmap(String uri) {
		BitmapCache bCache = BitmapCache.getInstance();
		Bitmap bitmap = null;
		Bitmap cached = bCache.cache.get(uri);
		if (cached != null)
			return cached;
		
		try {
			if (bitmap == null) {
				try {
					bitmap = BitmapFactory.decodeFile(uri);	
				} catch (Exception e) {
					Log.e("BitmapCache", "getOrDownloadBitmap()::uri=" + uri);
				}
			}

			if (bitmap == null) {
				return bitmap;
			}

			bCache.cache.put(uri, bitmap);	
		} catch (Exception e) {
			Log.e("BitmapCache", "getOrDownloadBitmap()::packageName::error", e);
		} catch (OutOfMemoryError e) {
			Log.e("BitmapCache",
					"getOrDownloadBitmap()::packageName::OutOfMemoryError", e);
		}
		
		return bitmap;
	}
}

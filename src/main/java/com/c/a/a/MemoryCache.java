package com.c.a.a;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.c.a.CacheUtils;

/**
 * LRU memory cache of bitmaps, sized in kilobytes.
 */
class MemoryCache extends LruCache<String, Bitmap> {
	final ImageManager owner;
	
	MemoryCache(ImageManager owner, int cacheSize) {
		super(cacheSize);
		this.owner = owner;
    }
	
	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		int bitmapSize = bitmapSize(key, bitmap);
		// Convert byte to KB and return the Bitmap Size
		return bitmapSize;
	}
	
	/**
	 * Get the size in kilobytes of a bitmap.
	 * Used to calculate LruCache size. 
	 * @return size in kilobytes
	 */
	protected int bitmapSize(String key, Bitmap bitmap) {
        return CacheUtils.getBitmapSize(bitmap) / 1024;
    }
}

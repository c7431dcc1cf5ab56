package com.calrerex.themer.settingsui;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An LRU cache measured in bytes. Under the 10 MiB limit, two 1080x1200 ARGB bitmaps fit, at
 * 5,184,000 bytes each.
 */
class BitmapCache extends LruCache<String, Bitmap> {
	final ExportedThemeAdapter adapter;
	final ExportedThemesFragment fragment;

	BitmapCache(ExportedThemeAdapter adapter, int maxSize,
			ExportedThemesFragment fragment) {
		super(maxSize);
		this.adapter = adapter;
		this.fragment = fragment;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

	protected int bitmapSize(String key, Bitmap value) {
		// The cache size will be measured in bytes rather than number of items.
		return value.getByteCount();
	}
}

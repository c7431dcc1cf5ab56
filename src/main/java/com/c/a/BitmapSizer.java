/*
 * Wraps Bitmap.getByteCount; CacheUtils calls it only on HONEYCOMB_MR2 or later.
 */
package com.c.a;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

@SuppressLint("NewApi")
class BitmapSizer {
	public static int getByteCount(Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}

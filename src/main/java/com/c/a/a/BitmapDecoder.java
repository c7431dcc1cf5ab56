/*
 * Decodes a stream into a Bitmap, returning null when BitmapFactory can't decode it or memory runs
 * out.
 */
package com.c.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

public class BitmapDecoder {
	public static Bitmap decodeStream(InputStream inputStream) {
		Bitmap bmp = null;
		try{
			bmp = BitmapFactory.decodeStream(inputStream);
		} catch(OutOfMemoryError e) {
			Log.e("BitmapProcessor", "Out of memory in decodeStream()");
			bmp = null;
		}
		return bmp;
	}
}

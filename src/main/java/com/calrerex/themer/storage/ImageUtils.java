package com.calrerex.themer.storage;

import android.graphics.Bitmap;

import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class ImageUtils {
	/** Saves the bitmap as a JPEG at path (its folders are made); false when that fails. */
	public static boolean saveJpeg(Bitmap bitmap, String path) {
		return save(bitmap, path, Bitmap.CompressFormat.JPEG, 90);
	}

	/** Saves the bitmap as a PNG at path (its folders are made); false when that fails. */
	public static boolean savePng(Bitmap bitmap, String path) {
		return save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
	}

	private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			Logger.logError("ImageUtils", "cannot save " + path, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.logError("ImageUtils", "cannot close " + path, e);
				}
			}
		}
	}

	/** The bitmap as PNG bytes (for a database blob). */
	public static byte[] toPngBytes(Bitmap bitmap) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The screen width in pixels: the width a category card's grid is laid out in. */
	public static int getAvailableWidth() {
		return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/** The colour with its alpha replaced by alpha (0-255). */
	public static int applyAlpha(int color, int alpha) {
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

	/** How many app icons a smart folder's thumbnail shows (a 2 x 2 grid). */
	public static int getThumbnailSize() {
		return 4;
	}

	/** The bitmap scaled to width x height. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}

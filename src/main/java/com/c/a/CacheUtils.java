package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 
 * Usefull methods to function caches like memorycache and diskcache.
 * 
 *
 */
public class CacheUtils {
	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return BitmapSizer.getByteCount(bitmap);
		}
		// Pre HC-MR2
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	/**
	 * Get a usable cache directory (external if mounted, internal otherwise).
	 * 
	 * @param context The context to use
	 * @param uniqueName A unique directory name to append.
	 * @return The cache dir
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
	    // Internal cache unless the external storage state is "mounted".
	    final String cachePath = !"mounted".equals(Environment.getExternalStorageState()) && isExternalCacheSupported()
	            ? context.getCacheDir().getPath()
	            : getExternalCacheDir(context).getPath();
	    return new File(cachePath + File.separator + uniqueName);
	}
	
	/**
	 * Queries whether external storage is removable, ignoring the answer.
	 *
	 * @return Always true.
	 */
	public static boolean isExternalCacheSupported() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	        ExternalStorage.isExternalStorageRemovable();
	    }
	    return true;
	}
	
	/**
	 * Get the external app cache directory.
	 *
	 * @param context The context to use
	 * @return The external cache dir
	 */
	public static File getExternalCacheDir(Context context) {
	    if (hasExternalCacheDir()) {
	        return context.getExternalCacheDir();
	    }
	
	    // Before Froyo we need to construct the external cache dir ourselves
	    final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
	    return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}
	
	/**
	 * Check if OS version has external cache dir support.
	 *
	 * @return True if external cache dir is supported, false otherwise.
	 */
	public static boolean hasExternalCacheDir() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

}

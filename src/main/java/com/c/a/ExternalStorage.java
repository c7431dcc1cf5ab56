/*
 * Wraps Environment.isExternalStorageRemovable; CacheUtils calls it only on GINGERBREAD or later.
 */
package com.c.a;

import android.annotation.SuppressLint;
import android.os.Environment;

@SuppressLint("NewApi")
class ExternalStorage {
	public static boolean isExternalStorageRemovable(){
		return Environment.isExternalStorageRemovable();
	}

}

package com.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.c.a.CacheUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache of compressed bitmaps.
 */
public class DiskImageCache {

	// Compression settings when writing images to disk cache
	private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	// Image compression quality
	private static int quality = 70;
	private DiskLruCache diskCache;

	public DiskImageCache(Context context) {
		this(context, compressFormat, quality);
	}

	/**
	 * Opens the disk cache and sets the compression used for all instances.
	 */
	public DiskImageCache(Context context, Bitmap.CompressFormat compressFormat, int quality) {
		try {
			diskCache = DiskLruCache.open(CacheUtils.getDiskCacheDir(context, "WHIDiskLruImageCache"), 1, 1, 50 * 1024 * 1024);
			DiskImageCache.compressFormat = compressFormat;
			DiskImageCache.quality = quality;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a bitmap to the given cache entry editor.
	 * 
	 * @return true if the bitmap was compressed successfully
	 */
	private boolean writeBitmap(Bitmap bmp, DiskLruCache.Editor snapshot) throws IOException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(snapshot.newOutputStream(0), 8192);
			return bmp.compress(compressFormat, quality, out);

		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Add a bitmap to the disk cache.
	 * 
	 * @param data
	 *            Unique identifier for the bitmap to store
	 * @param bmp
	 *            The bitmap to store
	 */
	public void put(String data, Bitmap bmp) {
		if (diskCache == null) {
			return;
		}

		DiskLruCache.Editor editor = null;

		try {
			editor = diskCache.edit(data);

			if (editor == null) {
				return;
			}
			
			if (writeBitmap(bmp, editor)) {
				editor.commit();

			} else {
				editor.abort();
				Log.e("WHIDiskLruImageCache", "ERROR on: image put on disk cache " + data);
			}
		} catch (IOException e) {
			Log.e("WHIDiskLruImageCache", "ERROR on: image put on disk cache " + data, e);

			try {
				if (editor != null) {
					editor.abort();
				}

			} catch (IOException e2) {

			}
		}
	}

	/**
	 * Get an image from the disk cache.
	 * 
	 * @param data
	 *            The unique identifier for the bitmap
	 * @return The bitmap or null if not found
	 */
	public Bitmap get(String data) {
		if (diskCache == null) {
			return null;
		}
		Bitmap bitmap = null;

		DiskLruCache.Snapshot snapshot = null;
		try {
			 
			snapshot = diskCache.get(data);
			if (snapshot == null) {
				return null;
			}
			
			final InputStream in = snapshot.getInputStream(0);
			if (in != null) {
				final BufferedInputStream buffIn = new BufferedInputStream(in, 8192);
				bitmap = BitmapDecoder.decodeStream(buffIn);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
        return bitmap;
	}
	
	/**
	 * Check if a bitmap exists in disk
	 * @return true if exists, false otherwise
	 */
    public boolean contains(String data) {
    	if (diskCache == null) {
    		return false;
    	}
    	DiskLruCache.Snapshot snapshot = null;
        try {
            
        	snapshot = diskCache.get(data);
            return snapshot != null;
            
        } catch (IOException e) {
        	e.printStackTrace();
            
        } finally {
            if (snapshot != null) {
            	snapshot.close();
            }
        }
        return false;
    }
}

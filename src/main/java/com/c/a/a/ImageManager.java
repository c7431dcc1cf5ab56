package com.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps by URL into a memory cache backed by a disk cache. Downloads run on one worker
 * thread; each finished key is handed to the main thread (RemoveTask), and after a batch the
 * callback receives every bitmap now cached for it (CallbackTask).
 */
public class ImageManager {

	/** Keys requested and not finished yet. */
	final Collection<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());
	BitmapMapCallback callback;

	private final DiskImageCache diskCache;
	private final MemoryCache memoryCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	/** Bitmaps decoded by the worker, waiting for handleKey on the main thread. */
	private final Map<String, Bitmap> decoded = new ConcurrentHashMap<String, Bitmap>();
	private volatile boolean scaleDown;
	private volatile int maxSize;

	public ImageManager(DiskImageCache diskCache, Context context) {
		this.diskCache = diskCache;
		// an eighth of the heap, in kilobytes
		memoryCache = new MemoryCache(this, (int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		setScaleDown(true, context);
	}

	public void setCallback(BitmapMapCallback callback) {
		this.callback = callback;
	}

	/**
	 * When on, loaded bitmaps are scaled so that their longer side is at most 96dp.
	 */
	public void setScaleDown(boolean scaleDown, Context context) {
		this.scaleDown = scaleDown;
		maxSize = (int) (96 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The cached bitmap for a URL: from memory, else from the disk cache (then kept in memory), else
	 * null.
	 */
	public Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null && diskCache != null) {
			bitmap = diskCache.get(diskKey(url));
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Loads the given URLs in the background, then calls the callback once with the bitmaps.
	 */
	public void loadBitmaps(List<String> urls) {
		final ArrayList<String> batch = new ArrayList<String>();
		for (String url : urls) {
			if (url != null && !pendingKeys.contains(url)) {
				pendingKeys.add(url);
				batch.add(url);
			}
		}
		if (batch.isEmpty()) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				for (String url : batch) {
					Bitmap bitmap = diskCache != null ? diskCache.get(diskKey(url)) : null;
					if (bitmap == null) {
						bitmap = (Bitmap) new BitmapFetcher().fetch(url, new BitmapParser(ImageManager.this));
						if (bitmap != null) {
							bitmap = scale(bitmap);
							if (diskCache != null) {
								diskCache.put(diskKey(url), bitmap);
							}
						}
					}
					if (bitmap != null) {
						decoded.put(url, bitmap);
					}
					mainHandler.post(new RemoveTask(ImageManager.this, url));
				}
				mainHandler.post(new CallbackTask(ImageManager.this, batch, new HashMap<String, Bitmap>()));
			}
		});
	}

	/**
	 * Loads one URL and hands its bitmap (null when it could not be loaded) to the callback on the
	 * main thread.
	 */
	public void loadBitmap(final String url, final BitmapCallback bitmapCallback) {
		Bitmap cached = getBitmap(url);
		if (cached != null) {
			bitmapCallback.onBitmapLoaded(cached);
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = (Bitmap) new BitmapFetcher().fetch(url, new BitmapParser(ImageManager.this));
				if (bitmap != null) {
					bitmap = scale(bitmap);
				}
				if (bitmap != null && diskCache != null) {
					diskCache.put(diskKey(url), bitmap);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							memoryCache.put(url, result);
						}
						bitmapCallback.onBitmapLoaded(result);
					}
				});
			}
		});
	}

	/**
	 * Main-thread step for a finished key: its decoded bitmap goes into the memory cache.
	 */
	void handleKey(String key) {
		Bitmap bitmap = decoded.remove(key);
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
		} else {
			Log.d("ImageManager", "No bitmap for " + key);
		}
	}

	private Bitmap scale(Bitmap bitmap) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (!scaleDown || longer <= maxSize) {
			return bitmap;
		}
		float factor = (float) maxSize / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
				Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
	}

	/**
	 * Disk cache keys must match [a-z0-9_-]{1,64}: the URL's MD5 in hex.
	 */
	static String diskKey(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present
			throw new IllegalStateException(e);
		}
	}
}

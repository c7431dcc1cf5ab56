package com.calrerex.themer.storage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the URL prefixes of images that are only needed while a screen is visible; flush()
 * drops every bitmap loaded from those prefixes from the image loader's memory cache.
 */
public class PendingEventQueue {
	private final List<String> prefixes = new ArrayList<String>();

	public void add(Object prefix) {
		if (prefix != null) {
			prefixes.add(prefix.toString());
		}
	}

	public void flush() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			MemoryCache cache = loader.getMemoryCache();
			for (String key : new ArrayList<String>(cache.keys())) {
				for (String prefix : prefixes) {
					if (key.startsWith(prefix)) {
						cache.remove(key);
						break;
					}
				}
			}
		}
		prefixes.clear();
	}
}

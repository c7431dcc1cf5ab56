/*
 * Supplies slideshow images in a repeating order. getInstance keeps one provider per source type,
 * source string and theme folder, and setSource fills the list of image paths or URLs and resets
 * the position. nextBitmap walks that list, decoding a local copy or downloading a URL. The list
 * and the position are shared state, guarded by the instance lock.
 */
package com.calrerex.superwidget.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.superwidget.MCSView.properties.SlideShowSource;
import com.calrerex.themer.FileUtils;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The images of a slideshow, one after the other. A LOCAL source is a folder whose images are
 * copied into <themeDir>/slideshows/<abs(urls.hashCode())>; an ONLINE source is a list of image
 * URLs separated by white space or commas, fetched when shown.
 */
public class DynamicImageProvider {
	private static final HashMap<String, DynamicImageProvider> instances = new HashMap<String, DynamicImageProvider>();

	public SlideShowSource sourceType;
	private final String themeDir;
	private final List<String> images = new ArrayList<String>();
	private int next;

	private DynamicImageProvider(SlideShowSource sourceType, String themeDir) {
		this.sourceType = sourceType;
		this.themeDir = themeDir;
	}

	public static synchronized DynamicImageProvider getInstance(String urls, Context context, SlideShowSource sourceType, String themeDir) {
		// Providers are cached for the life of the process under this key, so one slideshow reuses
		// a single list and position. setSource runs here only when the key is first seen.
		String key = sourceType + "|" + urls + "|" + themeDir;
		DynamicImageProvider provider = instances.get(key);
		if (provider == null) {
			provider = new DynamicImageProvider(sourceType, themeDir);
			provider.setSource(urls, context);
			instances.put(key, provider);
		}
		return provider;
	}

	/** Reads the images of the source again. */
	public synchronized void setSource(String urls, Context context) {
		images.clear();
		next = 0;
		if (TextUtils.isEmpty(urls)) {
			return;
		}
		if (sourceType == SlideShowSource.LOCAL) {
			File cache = new File(themeDir + "/slideshows/" + Math.abs(urls.hashCode()));
			// listFiles returns null when the path is not a readable folder, which leaves the
			// slideshow empty.
			File[] files = new File(urls).listFiles();
			if (files != null) {
				cache.mkdirs();
				Arrays.sort(files);
				for (File file : files) {
					File copy = new File(cache, file.getName());
					try {
						if (file.isFile()) {
							// A file already cached under the same name is not copied again, so
							// the existing copy keeps being shown.
							if (!copy.exists()) {
								FileUtils.copyFileByPath(file.getAbsolutePath(), copy.getAbsolutePath());
							}
							images.add(copy.getAbsolutePath());
						}
					} catch (java.io.IOException e) {
						Log.e("DynamicImageProvider", "setSource()::" + file, e);
					}
				}
			}
		} else {
			// A leading separator yields an empty first piece, which the isEmpty check drops; for
			// example ",a.jpg b.jpg" gives two URLs.
			for (String url : urls.split("[\\s,]+")) {
				if (!TextUtils.isEmpty(url)) {
					images.add(url);
				}
			}
		}
	}

	/** The next image of the slideshow, or null when none can be read. */
	public synchronized Bitmap nextBitmap() {
		for (int tries = 0; tries < images.size(); tries++) {
			String image = images.get(next);
			// The position advances before decoding, so an image that fails is passed over and the
			// next call starts after it. With an empty list the loop never runs, so null is
			// returned and the modulo is never reached.
			next = (next + 1) % images.size();
			Bitmap bitmap = null;
			try {
				if (sourceType == SlideShowSource.LOCAL) {
					bitmap = BitmapFactory.decodeFile(image);
				} else {
					byte[] data = HttpRequest.get(image).connectTimeout(2000).readTimeout(5000).bytes();
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (Exception e) {
				Log.e("DynamicImageProvider", "nextBitmap()::" + image, e);
			}
			if (bitmap != null) {
				return bitmap;
			}
		}
		return null;
	}
}

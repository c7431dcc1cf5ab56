/*
 * Serves iconpack URIs by opening the named drawable of the installed pack as a raw resource
 * stream; every other scheme goes to the base downloader. A missing pack and a missing drawable
 * both surface as FileNotFoundException carrying the URI.
 */
package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image loader's downloader with the icon pages' scheme: iconpack://&lt;pack&gt;/&lt;drawable&gt; is
 * the named drawable of the installed icon pack. Other schemes load as usual.
 */
class IconPackImageDownloader extends BaseImageDownloader {

	IconPackImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		Uri uri = Uri.parse(imageUri);
		if (!"iconpack".equals(uri.getScheme()))
			return super.getStreamFromOtherSource(imageUri, extra);
		String pack = uri.getAuthority();
		String drawable = uri.getLastPathSegment();
		try {
			Resources res = context.getPackageManager().getResourcesForApplication(pack);
			int id = res.getIdentifier(drawable, "drawable", pack);
			// getIdentifier returns 0 when the pack has no drawable of that name.
			if (id == 0)
				throw new FileNotFoundException(imageUri);
			return res.openRawResource(id);
		} catch (PackageManager.NameNotFoundException e) {
			throw new FileNotFoundException(imageUri);
		}
	}
}

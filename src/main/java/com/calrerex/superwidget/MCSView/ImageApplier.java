/*
 * Applies the result of an ImageLoader on the thread of the owner's handler. On success it shows
 * the bitmap centered, stores the loader's path as the image file and schedules a selector
 * refresh. On failure it clears the image and shows the error text in a toast.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.themer.logging.Logger;

class ImageApplier implements Runnable{
	final ImageLoader loader;
	final String path;
	final Bitmap bitmap;
	ImageApplier(ImageLoader loader, String path, Bitmap bitmap){
		this.loader = loader;
		this.path = path;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		Logger.logDebug("MCSMusicCoverView", "Runnable()::f_error=" + path);
		
		// The path field holds the loader's error text, so null here means decoding succeeded.
		if (path == null && bitmap != null) {
			Logger.logDebug("MCSMusicCoverView", "setImageSrc()::image is getting set");
			((ImageView) loader.owner.mainView).setImageBitmap(bitmap);
			((ImageView) loader.owner.mainView).setScaleType(ImageView.ScaleType.CENTER);
			((ImageProperties) loader.owner.properties).imageResFile = loader.path;
			
		    // The second selector update runs half a second after the new bitmap is set.
		    new Handler().postDelayed(new RefreshRunnable(this), 500);
		} else {
			((ImageView) loader.owner.mainView).setImageDrawable(null);
			Toast.makeText(loader.owner.context, path, Toast.LENGTH_LONG).show();
		}
	}
}

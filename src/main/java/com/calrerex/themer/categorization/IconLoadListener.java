/*
 * Receives image loader results for a sponsored icon. On success it stores the bitmap on the
 * runnable's item as a drawable, so later getView calls reuse it; on failure it only logs.
 */
package com.calrerex.themer.categorization;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class IconLoadListener extends SimpleImageLoadingListener{
	
	final ImageLoadRunnable runnable;
	
	IconLoadListener(ImageLoadRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// Failure leaves iconDrawable null, so the next bind of this item posts another load.
		Log.i("CategoryItemsGridAdapter", "Image loading failed");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// Wrapping the bitmap with the context's resources gives the drawable that context's
		// display density.
		runnable.item.iconDrawable = new BitmapDrawable(runnable.context.getResources(), loadedImage);
	}
}

/*
 * Loads a sponsored item's icon from iconFileUri into an ImageView through the shared ImageLoader,
 * running from the view's message queue. If the loader is not yet initialised, it posts a fresh
 * copy of itself to the same view and keeps doing so until initialisation happens.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.calrerex.themer.datamodel.SponsoredLaunchItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

class ImageLoadRunnable implements Runnable{

	Context context;
	ImageView iconView;
	SponsoredLaunchItem item;
	
	ImageLoadRunnable(Context context, ImageView iconView, SponsoredLaunchItem item){
		this.context = context;
		this.iconView = iconView;
		this.item = item;
	}
	
	@Override
	public void run() {
		ImageViewAware imageAware = new ImageViewAware(iconView, false);
		ImageLoader loader = ImageLoader.getInstance();
		if(loader.isInited()){
			// The listener caches the loaded bitmap on the item as a drawable.
			loader.displayImage(item.iconFileUri, imageAware, new IconLoadListener(this));
		}else{
			// Retry later until the image loader has been initialised
			Log.i("CategoryItemsGridAdapter", "ImageLoader not initialized. Posting the same runnable for " + item.packageName);
			ImageLoadRunnable loadRunnable = new ImageLoadRunnable(context,iconView, item);
			iconView.post(loadRunnable);
		}
	}
}

/*
 * Built and started at once by RssRemoteViewsFactory's constructor. Until onPostExecute runs,
 * factory.imageLoader stays null, and the factory checks for that before each image step.
 */
package de.prinomex.rssWidget;

import android.content.Context;

import com.c.a.a.CacheLoadTask;
import com.c.a.a.DiskImageCache;
import com.c.a.a.ImageManager;

/**
 * Prepares the disk image cache in the background, then installs an ImageManager on the factory it
 * was given.
 */
class FeedLoadTask extends CacheLoadTask
{
	final RssRemoteViewsFactory factory;
	final WidgetService service;
	final Context context;
	final Context appContext;

	FeedLoadTask(RssRemoteViewsFactory factory, WidgetService service, Context context,
			Context appContext)
	{
		this.factory = factory;
		this.service = service;
		this.context = context;
		this.appContext = appContext;
	}

	@Override
	protected void onPostExecute(DiskImageCache diskImageCache)
	{
		setupLoader(diskImageCache);
	}

	protected void setupLoader(DiskImageCache diskImageCache)
	{
		factory.imageLoader = new ImageManager(diskImageCache, context);
		// With this callback, finished bitmap batches reach WidgetUpdateCallback, which broadcasts
		// a widget update.
		factory.imageLoader.setCallback(factory.imageCallback);
		// factory.prefs is assigned in the factory's onCreate, so this read needs onCreate to have
		// run first. Only show_images mode 3, the thumbnail-only mode, turns scaling down off.
		int imageMode = factory.prefs.getInt("show_images_" + factory.widgetId, 0);
		factory.imageLoader.setScaleDown((imageMode != 3), appContext);
	}
}

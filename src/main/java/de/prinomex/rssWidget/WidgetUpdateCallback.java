/*
 * Receives batches of loaded bitmaps from the image loader and sends a broadcast to WidgetReceiver
 * naming the factory's widget id. The bitmaps themselves are not used here; only their count is
 * logged.
 */
package de.prinomex.rssWidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.c.a.a.BitmapMapCallback;

import java.util.HashMap;

class WidgetUpdateCallback implements BitmapMapCallback
{
	final RssRemoteViewsFactory factory;
	final WidgetService service;
	final Context context;

	WidgetUpdateCallback(RssRemoteViewsFactory factory, WidgetService service, Context context)
	{
		this.factory = factory;
		this.service = service;
		this.context = context;
	}

	@Override
	public void onBitmapsLoaded(HashMap<String, Bitmap> data)
	{
		Log.d("WidgetServiceCallback", "Call with:" + data.size());

		// a broadcast triggers the widget update
		final Intent intent = new Intent(context, WidgetReceiver.class)
				.setAction("manual_update" + System.currentTimeMillis()).putExtra("widgetID", factory.widgetId);

		// The action is "manual_update" followed by the current time in milliseconds, so it
		// differs between broadcasts sent in different milliseconds. The widget id goes under the
		// key "widgetID".
		context.sendBroadcast(intent);

	}
}

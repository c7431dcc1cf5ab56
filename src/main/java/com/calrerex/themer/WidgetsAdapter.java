/*
 * Binds the widget picker's rows from the items of a WidgetsCustomizedView. Each row reuses or
 * inflates a PagedViewWidget. Widget entries get span sizes and a label, plus a preview loaded in
 * the background from a cached PNG. Activity entries become shortcuts with a preview built by the
 * view. The item built for each row is stored as its tag, and click and long-click go to the view.
 */
package com.calrerex.themer;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.StorageDirs;

import java.io.File;

/**
 * Rows come from view.items, which may hold AppWidgetProviderInfo, WidgetItem or ResolveInfo
 * entries. Other types get neither a binding nor a tag.
 */
class WidgetsAdapter extends BaseAdapter {

	final WidgetsCustomizedView view;
	
	WidgetsAdapter(WidgetsCustomizedView view) {
      this.view = view;
	}

	public int getCount() {
		if ( view.items != null ) {
			Logger.logDebug("WidgetsCustomizedView", "getCount mWidgets.size=" + view.items.size());
		} else {
			Logger.logDebug("WidgetsCustomizedView", "getCount");
		}
		// A null items list counts as an empty grid.
		return view.items == null ? 0 : view.items.size();
	}

	public Object getItem(int position) {
		return view.items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PagedViewWidget widget;
		
		if (convertView == null) {
            widget = (PagedViewWidget) view.inflater.inflate(R.layout.apps_customize_widget, parent, false);
		} else {
			widget = (PagedViewWidget) convertView;
		}
		Object obj = view.items.get(position);

		if ( obj instanceof AppWidgetProviderInfo || obj instanceof WidgetItem ) {
			ComponentItem info;
			String path;
			if ( obj instanceof AppWidgetProviderInfo ) {
				AppWidgetProviderInfo mAppWidgetInfo = (AppWidgetProviderInfo) obj;
				// A new WidgetItem is built on every bind, so the tag is never the list's own
				// entry.
				info = new WidgetItem(mAppWidgetInfo,null,null);
				// The spans come from Launcher; for example, a size of {4,2} gives spanX 4 and
				// spanY 2.
				int[] size = Launcher.getSpan(view.getContext(), mAppWidgetInfo);

				info.spanX = size[0];
				info.spanY = size[1];
				int[] minSize = Launcher.getMinResizeSpan(view.getContext(), mAppWidgetInfo);
				info.minSpanX = minSize[0];
				info.minSpanY = minSize[1];
				widget.bindPreview(mAppWidgetInfo.label, -1, size);
				// The cache file is named after the provider class, for example
				// com.example.ClockProvider.png.
				path = mAppWidgetInfo.provider.getClassName() + ".png";
			} else {
				WidgetItem mInfo = (WidgetItem) obj;
				// WidgetItem entries are copied and always get fixed 1 by 1 spans.
				info = new WidgetItem(mInfo);
				info.spanX = 1;
				info.spanY = 1;
				info.minSpanX = 1;
				info.minSpanY = 1;
				widget.bindPreview(mInfo.getLabel(), -1, new int[]{1,1});
				path = mInfo.getProvider().getClassName() + ".png";
			}

            PagedViewWidget.setDeletePreviewsWhenDetachedFromWindow(false);
            final String pathName = StorageDirs.getWidgetPreviewCacheDir();
            String imageUri = Uri.fromFile(new File(pathName,path)).toString();
            // placeholder until the cached preview has been loaded
            widget.previewBitmap = BitmapFactory.decodeResource(view.getResources(),R.drawable.themer_launcher_icon);

			ImageLoader imageLoader = ImageLoader.getInstance();

			// When the image loader is not initialized, the row keeps its placeholder preview.
			if ( imageLoader.isInited()) {
	            imageLoader.displayImage(imageUri, 
	            				(ImageView) widget.findViewById(R.id.widget_preview),
	            				new WidgetPreviewLoadListener(this,widget));
			}
			
			widget.setTag(info);
		} else if (obj instanceof ResolveInfo) {
			ResolveInfo info = (ResolveInfo) obj;
			
			// Shortcut rows get item type 1 and the component built from the activity's package
			// and class name.
			ComponentItem item = new ActivityShortcut(info.activityInfo);
			item.itemType = 1;
			item.component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);

	        widget.bindResolveInfo(view.getContext().getPackageManager(), info);
	        PagedViewWidget.setDeletePreviewsWhenDetachedFromWindow(false);
	        Bitmap mPreviewBitmap = view.shortcutPreview(info);
            widget.previewBitmap = mPreviewBitmap;

			widget.setTag(item);
		}
        // Listeners are set on every row, including rows of an unknown type, which have no tag.
        widget.setOnClickListener(view);
        widget.setOnLongClickListener(view);

		return widget;
	}
}

/*
 * Supplies grid cells for a category's apps followed by its sponsored entries. Positions below
 * items.size() map to items and the rest map to sponsoredItems; a null list counts as empty.
 * getView fills recycled cells by type. Sponsored cells get a lazily built CDN icon URL, with
 * loading done by ImageLoadRunnable until a drawable is cached. App cells get their bitmap, a
 * launch listener, the shared long-click listener and an AppInfo tag.
 */
package com.calrerex.themer.categorization;

import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.AppInfo;
import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.AppItem;
import com.calrerex.themer.datamodel.SponsoredLaunchItem;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.util.List;

public class CategoryItemsGridAdapter extends BaseAdapter{
	private static final String TAG = CategoryItemsGridAdapter.class.getSimpleName();
	Context context = null;
	List<AppItem> items = null;
	List<SponsoredLaunchItem> sponsoredItems = null;
	private int textColor = 0;
	private final View.OnLongClickListener longClickListener;
	
	
	public CategoryItemsGridAdapter(Context c, List<AppItem> categoryItems, List<SponsoredLaunchItem> sponsoredItems, int color,View.OnLongClickListener longClickListener){
		context = c;
		items = categoryItems;
		this.sponsoredItems = sponsoredItems;
		textColor = color;
		this.longClickListener = longClickListener;
	}

	@Override
	public int getCount() {
		// Null lists add nothing; for example, 5 apps and 2 sponsored items give 7.
		int count = 0;
		if(items != null){
			count += items.size();
		}
		if(sponsoredItems != null){
			count += sponsoredItems.size();
		}
		return count;
	}

	@Override
	public Object getItem(int pos) {
		Object obj = null;
		if(pos >= 0){

			// Example: with 5 regular items, pos 6 maps to sponsoredItems.get(1); a negative pos
			// returns null.
			int regItems = 0;

			if(items != null){
				regItems = items.size();
			}
			
			// Regular items come first, sponsored items follow them
			if(pos < regItems){
				obj = items.get(pos);
			}else if(sponsoredItems != null){
				obj = sponsoredItems.get(pos - regItems);
			}
			
		}
		
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled views keep the previous cell's listeners and tag, so each branch below resets
		// click, long-click and tag.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.category_grid_item, parent,false);
		}
		
		Object obj = getItem(position);
		TextView label = (TextView) convertView.findViewById(R.id.app_title);
		
		if(obj instanceof SponsoredLaunchItem){
			SponsoredLaunchItem launchItem = (SponsoredLaunchItem)obj;
			// The URL is computed once, from the CDN base plus icon_file, and cached on the item.
			if(launchItem.iconFileUri == null){
				launchItem.iconFileUri = ThemerApiClient.getInstance().getCdnUrl() + launchItem.icon_file;
			}
			
			ImageView icon = (ImageView)convertView.findViewById(R.id.app_icon);
			// IconLoadListener caches the drawable after the first successful load; until then
			// each bind posts a new load onto the icon view's queue.
			if(launchItem.iconDrawable != null){
				icon.setImageDrawable(launchItem.iconDrawable);
			}else{
				icon.post(new ImageLoadRunnable(context, icon, launchItem));
			}
			
			label.setText(launchItem.name);
			convertView.setOnClickListener(new SponsoredItemClickListener(context, launchItem));
			// Cleared so a cell recycled from an app item drops its long-click behaviour and
			// AppInfo tag.
			convertView.setOnLongClickListener(null);
			convertView.setTag(null);
		}else{
			// Anything that is not a sponsored item is cast to AppItem.
			AppItem appItem = (AppItem)obj;
			ImageView icon = (ImageView)convertView.findViewById(R.id.app_icon);
			icon.setImageBitmap(appItem.icon);

			convertView.setOnClickListener(new ActivityLaunchListener(context, appItem.packageName, appItem.className));
			convertView.setOnLongClickListener(longClickListener);
			label.setText(appItem.label);
			// The tag holds an AppInfo for this app; sponsored cells get a null tag instead.
			convertView.setTag(new AppInfo(context.getPackageManager(),
					appItem.label, new ComponentName(appItem.packageName, appItem.className),
					appItem.icon, 1, 1));
		}
		
		// Text colour and medium font apply to both kinds of cell.
		label.setTextColor(textColor);
		FontManager.applyMediumFontView(this.context, label);
		
		return convertView;
	}
}

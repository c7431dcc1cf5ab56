/*
 * Supplies the rows of OpenSourceActivity's media app list from activity.listItems. A row is
 * inflated and bound the first time its position is requested, then kept in viewCache and returned
 * unchanged on later calls. Available items become an app row or an add row. Unavailable ones
 * become MediaPackage rows. Each row's indicator gets a click listener for launching, adding or
 * removing.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.resources.Drawable2;
import com.calrerex.resources.Id;
import com.calrerex.resources.Layout2;

import java.util.HashMap;
import java.util.Map;

class OpenSourceListAdapter extends ArrayAdapter {

	Context context;
	final OpenSourceActivity activity;

	/**
	 * Keyed by list position. convertView is never used, so cached rows keep their first data
	 * until clearViewCache runs.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	public OpenSourceListAdapter(OpenSourceActivity activity, 
			Context cont, int ViewResourceId) {
		super(cont, ViewResourceId);

		this.activity = activity;
		context = cont;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return activity.listItems == null ? 0 : activity.listItems.size();
	}

	/**
	 * There is no bounds check, so position must be below getCount().
	 */
	public MediaAppBase getItemAt(int position) {
		return activity.listItems.get(position);
	}
	
	final void clearViewCache()
	{
		viewCache.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MediaAppBase item = getItemAt(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout view = null;
		// A cache hit returns the earlier bound row and skips all binding below.
		if (viewCache.containsKey(position)) {
			view = (RelativeLayout) viewCache.get(position);
		} else {
			view = (RelativeLayout) mInflater.inflate(
					Layout2.media_app_one_row, null);
			// Creates a ViewHolder and stores references to the child
			// views we want to bind data to.
			ViewHolder holder = new ViewHolder(this);
			holder.rootView =  view.findViewById(Id.gridApp);
			holder.indicator =  view.findViewById(Id.appinfo);
			holder.title = (TextView) view.findViewById(Id.gridAppDesc);
			holder.icon = (ImageView) view.findViewById(Id.gridAppIcon);
			holder.subtitle = (TextView) view
					.findViewById(Id.text);
			holder.detail = (TextView) view
					.findViewById(Id.currAppFlag);
			view.setTag(holder);
			viewCache.put(Integer.valueOf(position),view);

			// Available ResolvedMediaApp items get the app's label and icon. Any other available
			// item becomes the add row.
			if (item.available) // App instance
			{
				if (item instanceof ResolvedMediaApp) {
					bindAppRow(holder, (ResolvedMediaApp) item);
				} else {
					bindAddRow(holder);
					}

				// Only the item with index 0 shows the subtitle view, using a negative top
				// padding.
				if (item.index == 0) {
					holder.subtitle.setVisibility(View.VISIBLE);
					holder.subtitle.setPadding(8, -10, 0, 30);
				}
				if (item.loaded) {
					holder.detail.setVisibility(View.VISIBLE);
				}
			} else // MediaPackage instance
			{
				{
					// Unavailable items are cast without a check, so each of them must be a
					// MediaPackage.
					bindInstalledRow(holder, (MediaPackage) item);
					
				}
				// The row at activity.dividerPosition shows the not-installed heading.
				if (item.index == activity.dividerPosition) {
					holder.subtitle.setVisibility(View.VISIBLE);
					holder.subtitle.setPadding(8, 30, 0, 30);
					holder.subtitle.setText(com.calrerex.resources.String.notinstalledapp);
				}
			}
		}

		return view;
	}

	private void bindAddRow(ViewHolder holder) {
		holder.title.setText(activity.getString(com.calrerex.resources.String.addmediaplay));
		holder.icon.setImageResource(Drawable2.add_button);
		holder.indicator.setOnClickListener(new AddButtonClickListener(this));
	}

	private void bindAppRow(ViewHolder holder, ResolvedMediaApp item) {
		final ResolvedMediaApp resolvedApp = item;

		ApplicationInfo appInfo = resolvedApp.getAppInfo();
		String appName = context.getPackageManager()
				.getApplicationLabel(appInfo).toString();

		holder.title.setText(appName);
		holder.icon.setImageDrawable(context.getPackageManager()
				.getApplicationIcon(appInfo));

		Intent appO = context.getPackageManager()
				.getLaunchIntentForPackage(item.getPackageName());
		final Intent appInfoO = appO;
		final String packageName = item.getPackageName();

		holder.indicator.setOnClickListener(new AppInfoClickListener(this,appInfoO,packageName));
	}

	private void bindInstalledRow(ViewHolder holder, MediaPackage item) {

		final MediaPackage installedApp = item;
		holder.title.setText(installedApp.tag);

		// The item's count field is passed as a drawable resource id. Any failure loading it falls
		// back to the music icon.
		try {
			Drawable drawable = context.getResources().getDrawable(
					installedApp.count);
			holder.icon.setImageDrawable(drawable);
		} catch (Exception e) {
			Drawable drawable = context.getResources().getDrawable(
					Drawable2.icon_music);
			holder.icon.setImageDrawable(drawable);
		}

		final String packageName = item.getPackageName();

		holder.indicator.setOnClickListener(new RemoveAppClickListener(this,packageName));
	}
}

/*
 * Binds AppBadgeSettingActivity's appEntries to recycled rows, reading the list's size and items
 * straight from the activity. Each row's views are found once and kept in a FavAppViewHolder tag.
 * Every getView call rebinds label, font, icon and checked state from the entry, and checkbox
 * clicks go to an ItemCheckListener made for that entry and position.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

/**
 * The apps of AppBadgeSettingActivity, one row each (icon, label, checkbox); a checked app shows
 * its unread count badge. The rows are the activity's appEntries.
 */
class AppBadgeAdapter extends ArrayAdapter<AppEntry> {
	final AppBadgeSettingActivity activity;
	private final int layoutResId;

	AppBadgeAdapter(AppBadgeSettingActivity activity, Context context, int layoutResId) {
		super(context, layoutResId);
		this.activity = activity;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		// A null appEntries counts as zero rows.
		return activity.appEntries == null ? 0 : activity.appEntries.size();
	}

	@Override
	public AppEntry getItem(int position) {
		return activity.appEntries.get(position);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		FavAppViewHolder holder;
		// Only a new row is inflated and searched. A recycled row reuses the holder in its tag, so
		// every field below is reset on each call.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
			holder = new FavAppViewHolder(this);
			holder.icon = (ImageView) row.findViewById(R.id.appicon);
			holder.label = (TextView) row.findViewById(R.id.applabel);
			holder.checkBox = (CheckBox) row.findViewById(R.id.hide);
			row.setTag(holder);
		} else {
			holder = (FavAppViewHolder) row.getTag();
		}
		AppEntry entry = getItem(position);
		PackageManager pm = getContext().getPackageManager();
		holder.label.setText(entry.resolveInfo.loadLabel(pm));
		FontManager.applyMediumFontView(getContext(), holder.label);
		holder.icon.setImageDrawable(entry.resolveInfo.loadIcon(pm));
		holder.checkBox.setChecked(entry.selected);
		// A new listener is set on every call, because a recycled checkbox would otherwise still
		// act on the entry it showed before.
		holder.checkBox.setOnClickListener(new ItemCheckListener(this, entry, position));
		return row;
	}
}

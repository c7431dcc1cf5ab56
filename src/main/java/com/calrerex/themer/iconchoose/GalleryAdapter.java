/*
 * Backs the gallery list with one fixed first row, followed by one row per entry of the fragment's
 * icons list. Position 0 maps to a null item, and position n maps to icons entry n - 1. getView
 * draws the null item as the launcher icon with the gallery label, and each app as its own icon
 * and title.
 */
package com.calrerex.themer.iconchoose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.AppInfo;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

/**
 * The gallery page: first "choose an image" (the system's image picker), then each installed app
 * with its own icon (the fragment's icons).
 */
class GalleryAdapter extends BaseAdapter {
	final IconPackGalleryFragment fragment;

	GalleryAdapter(IconPackGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// While icons is still null, the count is 1, so only the image-picker row shows.
		return 1 + (fragment.icons == null ? 0 : fragment.icons.size());
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : fragment.icons.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = fragment.inflater.inflate(R.layout.hide_app_one_row, parent, false);
		// The shared row layout's hide control is hidden on every bind, recycled rows included.
		row.findViewById(R.id.hide).setVisibility(View.GONE);
		ImageView icon = (ImageView) row.findViewById(R.id.appicon);
		TextView label = (TextView) row.findViewById(R.id.applabel);
		AppInfo app = (AppInfo) getItem(position);
		// A null item can only be the first row.
		if (app == null) {
			icon.setImageResource(R.drawable.ic_launcher);
			label.setText(R.string.icon_from_gallery);
		} else {
			icon.setImageBitmap(app.icon);
			label.setText(app.title);
		}
		FontManager.applyMediumFontView(fragment.getActivity(), label);
		return row;
	}
}

/*
 * Supplies the favorites grid with one icon cell per entry in the fragment's favApps list. It
 * reads that list, the icon size and the text color straight from the fragment on every call, so
 * whatever the fragment last assigned is what gets drawn.
 */
package com.calrerex.themer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class FavAppsAdapter extends BaseAdapter {
	final FavoriteAppsFragment fragment;
	FavAppsAdapter(FavoriteAppsFragment parent) {
		fragment = parent;
	}
	
	@Override
	public int getCount() {
		return (fragment.favApps) == null ? 0 : fragment.favApps.size();
	}

	@Override
	public Object getItem(int position) {
		return (fragment.favApps).get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = fragment.inflater.inflate(R.layout.apps_customize_application, parent, false);
		} else {
			v = convertView;
		}
		if (fragment.favApps != null && position<fragment.favApps.size()) {
			AppInfo info = fragment.favApps.get(position);
			// The cast assumes the root of the inflated cell layout is a PagedViewIcon. Listeners
			// are set again on every bind because convertView may be a recycled cell.
			PagedViewIcon icon = (PagedViewIcon) v;
			icon.bind(info, true, null, fragment.iconSize, fragment.textColor);
			icon.setOnClickListener(fragment);
			icon.setOnLongClickListener(fragment);
		}
		return v;
	}

}

/*
 * Supplies rows for the favourite app list. Each row shows an app's label in the medium font, its
 * icon, and a checkbox whose tick comes from FavAppInfo.checked. Row views are reused through
 * ManageFavAppViewHolder. Every bind attaches a fresh FavoriteCheckListener, so a tap writes to
 * the app the row shows now.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

/**
 * Lists apps with favourite checkboxes. Count and lookup use activity.apps and row data uses
 * items; FavAppLoadTask passes activity.apps so they agree.
 */
class ManageFavAppAdapter extends ArrayAdapter {

	// declaring our ArrayList of items
	private final ArrayList<FavAppInfo> items;
	private final Context context;
	int layoutRes;
	final ManageFavAppActivity activity;

	public int getCount() {
		return activity.apps.size();
	}

	public FavAppInfo getAppAt(int position) {
		return activity.apps.get(position);
	}

	public Object getItem(int position) {
		return getAppAt(position);
	}

	// we are overriding the getView method here - this is what defines how each
	// list item will look.
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Taken from activity.apps for the click listener, while the display data comes from
		// items. Because both are the same list, they refer to one object.
		FavAppInfo application = getAppAt(position);
		ManageFavAppViewHolder holder = null;
		// On first use of a row view, the children are looked up once and cached in a holder
		// stored as the view's tag. A reused view takes the holder back and skips the lookups.
		if (view == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater
					.inflate(layoutRes, parent, false);
			holder = new ManageFavAppViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.appicon);
			holder.label = (TextView) view.findViewById(R.id.applabel);
			holder.checkBox = (CheckBox) view.findViewById(R.id.hide);
			view.setTag(holder);
		} else {
			holder = (ManageFavAppViewHolder) view.getTag();
		}
		FavAppInfo o = items.get(position);
		holder.label.setText(o.label);
		FontManager.applyMediumFontView(getContext(), holder.label);
		holder.icon.setImageDrawable(o.icon);
		// setChecked does not fire an OnClickListener, so restoring the tick here does not write
		// back into apps.
		holder.checkBox.setChecked(o.checked);
		// Rebound on each call because a reused checkbox may still hold a listener for the app it
		// showed before.
		holder.checkBox.setOnClickListener(new FavoriteCheckListener(this ,
				application));
		return view;
	}

	ManageFavAppAdapter(final ManageFavAppActivity activity, Context context,
			int textViewResourceId, ArrayList Items) {
		super(context, textViewResourceId, Items);
		this.activity = activity;
		this.context = context;
		this.layoutRes = textViewResourceId;
		this.items = Items;

	}

}

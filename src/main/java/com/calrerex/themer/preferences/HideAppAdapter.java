/*
 * Binds app rows through holders so views are not looked up again, and wires each checkbox to
 * update the shared app list.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.Context;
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
 * Rows of apps, each with a checkbox for its favorite flag. The count and the items passed to
 * click listeners come from activity.apps.
 */
class HideAppAdapter extends ArrayAdapter {
	final HideAppActivity activity;
	private final Context context;
	int layoutResId;
	private final ArrayList<HideAppItem> items;
	
	/**
	 * The load task passes activity.apps as data, so items and activity.apps are the same list and
	 * position lookups agree.
	 */
	HideAppAdapter(final HideAppActivity activity, Context context, int layoutResId, ArrayList data) {
		super(context, layoutResId, data);
		this.activity = activity;
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = data;
	}
	
	@Override
	public int getCount() {
		return activity.apps.size();
	}
	
	public HideAppItem getAppAt(int i) {
		return activity.apps.get(i);
	}
	
	@Override
	public Object getItem(int position) {
		return getAppAt(position);
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		HideAppRowHolder holder = null;
		HideAppItem appItem = getAppAt(position);
		// A new row is inflated and its views cached in a holder only when no recycled row is
		// given; a recycled row reuses its holder.
		if (row == null) {
			
			row = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
			holder = new HideAppRowHolder(this);
			holder.icon = (ImageView) row.findViewById(R.id.appicon);
			holder.label = (TextView) row.findViewById(R.id.applabel);
			holder.checkBox = (CheckBox) row.findViewById(R.id.hide);
			row.setTag(holder);
		} else {
			holder = (HideAppRowHolder) row.getTag();
		}
		
		HideAppItem item = items.get(position);
		
		holder.label.setText(item.label);
		FontManager.applyMediumFontView(getContext(), holder.label);
		holder.icon.setImageDrawable(item.icon);
		// The checked state is reset from the item on every bind, so a recycled row does not show
		// the previous app's state.
		holder.checkBox.setChecked(item.favorite);
		// A new listener is attached on every bind, replacing the one from the row's previous
		// item, so a recycled checkbox acts on the current item.
		holder.checkBox.setOnClickListener(new HideAppCheckListener(this, appItem));
		return row;
	}

}

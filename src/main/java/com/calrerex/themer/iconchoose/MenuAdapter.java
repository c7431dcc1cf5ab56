package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

/**
 * The pages of IconChooserActivity as menu rows: first the gallery, then each installed icon pack
 * (the activity's installedPacks), in the pager's order.
 */
class MenuAdapter extends BaseAdapter {
	final IconChooserActivity activity;
	private final Context context;

	MenuAdapter(IconChooserActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1 + (activity.installedPacks == null ? 0 : activity.installedPacks.size());
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : activity.installedPacks.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The page's title: "Gallery" or the pack's label. */
	String getTitle(int position) {
		return position == 0 ? context.getString(R.string.icon_gallery) : activity.installedPacks.get(position - 1).label;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		TextView label = (TextView) row.findViewById(android.R.id.text1);
		label.setText(getTitle(position));
		FontManager.applyMediumFontView(context, label);
		return row;
	}
}

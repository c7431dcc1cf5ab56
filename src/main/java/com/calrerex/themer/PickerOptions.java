/*
 * Feeds a category tab's grid from the fragment's items list, reading it again on every call
 * rather than keeping a copy, so a change to that list shows only once the grid is told to
 * refresh; every icon reports clicks and long presses back to the fragment.
 */
package com.calrerex.themer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The grid of a category tab: one icon per app of the tab's category.
 */
class PickerOptions extends BaseAdapter
{
	final CategoryTabFragment fragment;

	PickerOptions(CategoryTabFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public int getCount()
	{
		// A null items list gives an empty grid.
		return fragment.items == null ? 0 : fragment.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions, so they do not follow an app when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled icon is bound again in full, so anything set on a new icon must also be set
		// here.
		PagedViewIcon icon = (PagedViewIcon) (convertView != null ? convertView
				: fragment.inflater.inflate(R.layout.apps_customize_application, parent, false));
		icon.bind(fragment.items.get(position), true, null, fragment.iconSize, fragment.textColor);
		icon.setOnClickListener(fragment);
		icon.setOnLongClickListener(fragment);
		return icon;
	}
}

package com.calrerex.themer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The rows of a category folder's overflow menu: dark text on the white list of overflow style 0,
 * light text on the clear list of the other styles.
 */
class CategoryDropdownAdapter extends ArrayAdapter<String>
{
	private final Launcher launcher;

	CategoryDropdownAdapter(Launcher launcher, Context context, int layoutRes, String[] items)
	{
		super(context, layoutRes, items);
		this.launcher = launcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTextColor(launcher.overflowPopupStyle == 0 ? 0xff212121 : 0xffffffff);
		return view;
	}
}

/*
 * Supplies one text row per entry of the owning menu's items array, in order, and reads the array
 * on every call. Rows are recycled through a MenuItemViewHolder kept in the view tag. The icon is
 * always hidden, and the text color and background come from fixed resources.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.superwidget.ColorRes;
import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;

public class MenuItemAdapter extends BaseAdapter {
	final BasePopupMenu owner;
	protected LayoutInflater inflater;

	public MenuItemAdapter(BasePopupMenu menuPopupWindow) {
		owner = menuPopupWindow;
		inflater = LayoutInflater.from(owner.context);
	}

	@Override
	@SuppressWarnings("boxing")
	public int getCount() {
		return owner.items.length;
	}

	@Override
	@SuppressWarnings("boxing")
	public Object getItem(int position) {
		// The item is just its position, boxed as an Integer; no row data is returned.
		return position;
	}

	@Override
	@SuppressWarnings("boxing")
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		MenuItemViewHolder holder;
		// Inflates only when no recycled view is passed in. A recycled view must carry the holder
		// tag set in this branch.
		if (v == null) {
			v = inflater.inflate(LayoutRes.popup_menu_list_item, parent, false);
			holder = new MenuItemViewHolder();
			holder.icon = (ImageView) v.findViewById(IdRes.item_icon);
			holder.title = (TextView) v.findViewById(IdRes.item_title);
			v.setTag(holder);
		} else {
			holder = (MenuItemViewHolder) v.getTag();
		}
		holder.icon.setVisibility(View.GONE);
		int colorres = ColorRes.default_menu_text;
		final int color = owner.context.getResources().getColor(colorres);
		holder.title.setTextColor(color);
		holder.title.setText(owner.items[position]);
		v.setBackgroundResource(DrawableIds.ics_home_fragment_button_bg);
		return v;
	}
}

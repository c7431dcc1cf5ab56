/*
 * Binds PopupMenuItem objects to popup rows, reusing recycled rows whose ViewHolder tag caches the
 * icon and title views, so the view lookups run once per inflated row.
 */
package com.h.a.a.popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.Ids;
import com.b.a.Layouts;

import java.util.List;

class MenuAdapter extends ArrayAdapter<PopupMenuItem> {
	final PopupMenu menu;

	public MenuAdapter(PopupMenu menu, Context context, List items) {
		// Resource 0 is passed because getView below builds every row itself and never uses
		// ArrayAdapter's default view creation.
		super(context, 0, items);
		this.menu = menu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = menu.inflater.inflate(Layouts.menu_list_item, null);

			holder = new ViewHolder();
			holder.icon = ((ImageView) convertView.findViewById(Ids.icon));
			holder.title = ((TextView) convertView.findViewById(Ids.title));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PopupMenuItem item = getItem(position);

		// Visibility is set in both branches because a recycled row may still show a previous
		// item's icon.
		if (item.getIcon() != null) {
			holder.icon.setImageDrawable(item.getIcon());
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		holder.title.setText(item.getTitle());

		return convertView;
	}
}

/*
 * Adapter for the widget configuration menu: it shows the three localized entries for feeds,
 * appearance and widget settings, in the order whose positions ConfigMenuClickListener handles.
 */
package de.prinomex.rssWidget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrerex.themer.fonts.TypefaceApplier;

 class MenuAdapter extends ArrayAdapter<String> {
	
		Context context;
		int layoutResId;
		final WidgetConfig config;
		final String[] menuItems;

		public MenuAdapter(WidgetConfig config, Context context, int layoutResourceId) {
			super(context, layoutResourceId);
			this.config = config;
			menuItems = new String[] { config.getString(StringResources2.manage_feeds),
					config.getString(StringResources2.appearrance_setting),
					config.getString(StringResources2.widget_settings) };

			this.context = context;
			layoutResId = layoutResourceId;
		}

		/**
		 * The superclass is given no items, so the count comes from menuItems and is always three.
		 */
		@Override
		public int getCount() {
			return menuItems.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses convertView when given; otherwise inflates the row layout, which needs
			// context to be an Activity for the cast.
			if(view == null) {
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
				view = inflater.inflate(layoutResId, parent, false);
			}
						
			TextView textView = (TextView)view.findViewById(IdResources.url);
			textView.setText(menuItems[position]);
			TypefaceApplier.applyNormalTypeface(config, textView);
			
			// The row layout carries a delete control, hidden here because menu rows offer no
			// deletion.
			View deleteButton = view.findViewById(IdResources.delete_feed);
			deleteButton.setVisibility(View.GONE);
			return view;
		}
	}

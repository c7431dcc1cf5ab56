/*
 * Array adapter for popup rows on the tab strip. Each row comes from the ArrayAdapter layout and
 * is then restyled with the strip's menu text color and a medium font, with its icon hidden.
 */
package com.calrerex.themer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrerex.themer.storage.FontManager;

class StripTabAdapter extends ArrayAdapter<String> {
	Context context;
	final PagerSlidingTabStrip strip;
	public StripTabAdapter(final PagerSlidingTabStrip strip, final Context context, final int resource, final int textViewResourceId, final String[] items) {
		super(context, resource, textViewResourceId, items);
		this.strip = strip;
		this.context = context;
	}
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Reuses the row that ArrayAdapter built, including the recycled convertView, and restyles
		// it on every call.
		final View itemView = super.getView(position, convertView, parent);
		// The row layout must contain android.R.id.text1 and android.R.id.icon, or these lookups
		// return null and the calls that follow fail.
		final TextView textView = (TextView)itemView.findViewById(android.R.id.text1);
		// Reads strip.menuTextColor on each bind, so a changed color shows the next time a row is
		// drawn.
		textView.setTextColor(strip.menuTextColor);
		FontManager.applyMediumFontView(context, textView);
		itemView.findViewById(android.R.id.icon).setVisibility(View.GONE);
		return itemView;
	}
}

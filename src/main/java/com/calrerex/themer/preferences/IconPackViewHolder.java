/*
 * Keeps one icon pack row's label and icon views, along with the adapter that created the holder.
 */
package com.calrerex.themer.preferences;

import android.widget.ImageView;
import android.widget.TextView;

class IconPackViewHolder {
	TextView label;
	ImageView icon;
	final IconPackAdapter adapter;

	IconPackViewHolder(final IconPackAdapter iconPackAdapter) {
		this.adapter = iconPackAdapter;
	}

}

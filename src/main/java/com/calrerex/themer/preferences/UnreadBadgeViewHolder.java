/*
 * Caches one list row's title text and check box together with the owning adapter.
 */
package com.calrerex.themer.preferences;

import android.widget.CheckBox;
import android.widget.TextView;

class UnreadBadgeViewHolder {
	final UnreadBadgeAdapter adapter;
	TextView title;
	CheckBox checkBox;

	UnreadBadgeViewHolder(UnreadBadgeAdapter adapter) {
		this.adapter = adapter;
	}
}

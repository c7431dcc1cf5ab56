/*
 * Copies a checkbox's state into an app entry's selected flag, marks the activity as changed and
 * refreshes it.
 */
package com.calrerex.themer.preferences;

import android.view.View;
import android.widget.CheckBox;

class ItemCheckListener implements View.OnClickListener {
	final AppBadgeAdapter host;
	final AppEntry item;
	final int position;
	
	ItemCheckListener(final AppBadgeAdapter host, final AppEntry item, final int position) {
		this.host = host;
		this.item = item;
		this.position = position;
	}
	@Override
	public void onClick(View appbadge) {
		// The entry is read at item.position and written back at the position stored in this
		// listener.
		int pos = item.position;
		AppEntry entry = host.activity.appEntries.get(pos);
		entry.selected = ((CheckBox) appbadge).isChecked();
		host.activity.appEntries.set(position, entry);
		host.activity.changed = true;
		host.activity.refresh();
		
	}
}

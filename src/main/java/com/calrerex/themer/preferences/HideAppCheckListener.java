/*
 * Writes a checkbox's new state into the matching app item, then sets the drawer_reload_apps
 * preference so the drawer reloads its apps.
 */
package com.calrerex.themer.preferences;

import android.view.View;
import android.widget.CheckBox;

import com.calrerex.themer.logging.Logger;

class HideAppCheckListener implements View.OnClickListener {
	final HideAppAdapter adapter;
	final HideAppItem item;
	
	HideAppCheckListener(final HideAppAdapter adapter, final HideAppItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View view) {
		CheckBox cb = (CheckBox) view;
		boolean checked = cb.isChecked();
		int id = item.id;
		// Relies on item.id being the item's index in activity.apps.
		HideAppItem info = adapter.activity.apps.get(id);
		info.favorite = checked;
		adapter.activity.apps.set(id, info);
		Logger.logDebug("HideAppActivity", "info: id=" + id + ";  isFavorite=" + info.favorite);
		// commit writes synchronously, so the flag is stored before the click handler returns.
		adapter.activity.prefs.edit().putBoolean("drawer_reload_apps", true).commit();
		
	}

}

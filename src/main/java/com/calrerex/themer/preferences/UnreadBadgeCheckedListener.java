/*
 * Checked-change handler for one unread-badge row, chosen by a fixed position. Row 0 switches the
 * home-screen badge and requests a workspace reload. Row 1 switches the drawer badge and sets
 * drawer_reload_ui to 2. Other positions do nothing.
 */
package com.calrerex.themer.preferences;

import android.widget.CompoundButton;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.WidgetStyle;

class UnreadBadgeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final UnreadBadgeAdapter adapter;
	final int position;

	UnreadBadgeCheckedListener(UnreadBadgeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
		if (position == 0) {
			WidgetStyle.getInstance(adapter.setting).setBadgeEnabled(isChecked);
			PrefsNames.setHomescreenBadgeEnabled(isChecked);
			adapter.setting.editor.putBoolean("drawer_reload_workspace", true)
					.commit();
		} else if (position == 1) {
			WidgetStyle.getInstance(adapter.setting).setBadgeAnimated(
					isChecked);
			PrefsNames.setAppdrawerBadgeEnabled(isChecked);
			adapter.setting.editor.putInt("drawer_reload_ui", 2).commit();
		}
	}
}

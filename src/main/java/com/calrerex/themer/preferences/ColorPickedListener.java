/*
 * Receives a colour from the picker, commits it under the key given at construction, and then
 * marks the appearance screen's UI as changed.
 */
package com.calrerex.themer.preferences;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class ColorPickedListener implements ColorPickerListener {
	final AppearanceSetting setting;
	final String key;
	
	ColorPickedListener(AppearanceSetting setting, String key) {
		this.setting = setting;
		this.key = key;
	}

	@Override
	public void onColorPicked(int color) {
		setting.prefsEditor.putInt(key, color);
		setting.prefsEditor.commit();
		setting.uiChanged = true;				
	}
}

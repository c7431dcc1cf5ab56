/*
 * Dialog choice handler for icon size. The chosen row index picks an entry from values, which is
 * committed as icon_size before the dialog closes.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;

class IconSizeChoiceClickListener implements DialogInterface.OnClickListener {
	final AppearanceSetting setting;
	final int []values;
	
	IconSizeChoiceClickListener(AppearanceSetting setting, int []values) {
		this.setting = setting;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into values; for example, which 2 stores values[2].
		setting.prefsEditor.putInt("icon_size", values[which])
                .commit();
        setting.uiChanged = true;
        dialog.dismiss();
	}
}

/*
 * Dialog button handler that saves the NumberPicker's value as column_num and sets the setting's
 * uiChanged flag.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;
import android.widget.NumberPicker;

     class ColumnNumberDialogListener implements DialogInterface.OnClickListener {
		 final AppearanceSetting setting;

		 final NumberPicker picker;

		ColumnNumberDialogListener(AppearanceSetting setting, NumberPicker picker) {
			this.setting = setting;
			this.picker = picker;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is ignored, so whatever button gets this listener saves; commit writes
			// synchronously.
			setting.prefsEditor.putInt("column_num", picker.getValue())
					.commit();
			setting.uiChanged = true;
		}
	}

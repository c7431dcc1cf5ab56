/*
 * Both pickers open on the current counts from HomescreenPreferences and are limited to 2 through
 * 10 without wrapping. Only the Set button calls this class's onClick; Cancel has no listener, so
 * it just closes the dialog. onClick stores both counts and a preferences_changed flag in the
 * multi-process user preferences.
 */
package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.calrerex.themer.R;

/**
 * Dialog to pick the home screen grid: columns (X picker) and rows (Y picker), stored as
 * homescreen_cellcount_x and _y; the preference it was opened from shows the new size.
 */
public class CellCountDialog extends AlertDialog implements DialogInterface.OnClickListener {
	NumberPicker cellCountXPicker;
	NumberPicker cellCountYPicker;
	Preference preference;
	private final SharedPreferences prefs;

	public CellCountDialog(Context context, String dialogTitle, Preference preference) {
		super(context);
		this.preference = preference;
		prefs = context.getSharedPreferences(PreferenceConstants.USER_PREFERENCES, Context.MODE_MULTI_PROCESS);
		setTitle(dialogTitle);
		LinearLayout panel = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fragment_dialog_homescreen_picker, null);
		cellCountXPicker = (NumberPicker) panel.findViewById(R.id.CellCountX);
		cellCountXPicker.setMinValue(2);
		cellCountXPicker.setMaxValue(10);
		cellCountXPicker.setValue(HomescreenPreferences.getCellCountX(context));
		cellCountXPicker.setWrapSelectorWheel(false);
		cellCountYPicker = (NumberPicker) panel.findViewById(R.id.CellCountY);
		cellCountYPicker.setMinValue(2);
		cellCountYPicker.setMaxValue(10);
		cellCountYPicker.setValue(HomescreenPreferences.getCellCountY(context));
		cellCountYPicker.setWrapSelectorWheel(false);
		setView(panel);
		setButton(BUTTON_POSITIVE, context.getString(R.string.set), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int x = cellCountXPicker.getValue();
		int y = cellCountYPicker.getValue();
		// Both counts and the flag go through one editor and a single commit, so they are written
		// together, and commit finishes the write before returning.
		prefs.edit().putInt(PreferenceConstants.CELL_COUNT_X, x).putInt(PreferenceConstants.CELL_COUNT_Y, y)
				.putBoolean("preferences_changed", true).commit();
		// The summary changes only when a preference was passed in, and reads as columns x rows,
		// for example 4 x 5.
		if (preference != null)
			preference.setSummary(x + " x " + y);
	}
}

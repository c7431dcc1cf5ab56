/*
 * Shows two number pickers for the home screen margins, horizontal and vertical, each ranging from
 * 0 to 1000 and seeded from HomescreenPreferences. MarginsConfirmListener saves them through this
 * dialog's editor and reads them back through prefs. The pickers reuse the CellCountX and
 * CellCountY ids inside the margins layout.
 */
package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.calrerex.themer.R;

public class HomescreenMarginsDialog extends AlertDialog {

	protected static final String TAG = HomescreenMarginsDialog.class.getSimpleName();
	NumberPicker cellCountXPicker;
	NumberPicker cellCountYPicker;
	SharedPreferences.Editor editor;
	Preference preference;
	SharedPreferences prefs;
	/**
	 * Public constructor
	 */
	public HomescreenMarginsDialog(Context context, String dialogTitle, Preference _preference) {
		super(context);
		prefs = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		editor = prefs.edit();
		// preferences_changed is committed when the dialog is built, so it is set even if the user
		// cancels.
		editor.putBoolean("preferences_changed", true);
		editor.commit();
		preference = _preference;
		this.setIcon(0);
		this.setTitle(dialogTitle);

		LinearLayout panel = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_dialog_homescreen_margins_picker, null);

		cellCountXPicker = (NumberPicker) panel.findViewById(R.id.CellCountX);
		// Min and max are set before setValue, since NumberPicker keeps its value inside its
		// range.
		cellCountXPicker.setMinValue(0);
		cellCountXPicker.setMaxValue(1000);

		cellCountXPicker.setValue(HomescreenPreferences.getMarginX(context));
		cellCountXPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		cellCountYPicker = (NumberPicker) panel.findViewById(R.id.CellCountY);
		cellCountYPicker.setMinValue(0);
		cellCountYPicker.setMaxValue(1000);

		cellCountYPicker.setValue(HomescreenPreferences.getMarginY(context));
		cellCountYPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		this.setView(panel);

		// The OK listener also receives the preference so it can rewrite its summary after saving.
		this.setButton(context.getString(R.string.ok), new MarginsConfirmListener(this, _preference));
		this.setButton2(context.getString(R.string.cancel), new MarginsCancelListener(this));

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restyles the framework button bar with the app's divider along its leading edge. This is
		// skipped when the id lookup returns 0 or when the view found is not a LinearLayout.
		final int dividerId = getContext().getResources().getIdentifier("buttonPanel", "id", "android");
		if (dividerId != 0) {
			final View divider = findViewById(dividerId);
			if (divider instanceof LinearLayout) {
				((LinearLayout) divider).setDividerDrawable(getContext().getResources().getDrawable(R.drawable.themer_divider));
				((LinearLayout) divider).setDividerPadding(0);
				((LinearLayout) divider).setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
			}
		}
	}
}

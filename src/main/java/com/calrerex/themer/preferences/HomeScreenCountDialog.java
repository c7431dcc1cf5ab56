/*
 * Shows two number pickers, one for the home screen count and one for the default screen. Their
 * starting values come from HomescreenPreferences, and HomeScreenConfirmListener saves the
 * results. The listeners read this dialog's editor, preference and pickers, so those are
 * package-visible. The default picker's maximum follows the count picker through
 * CellCountChangeListener.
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

/**
 * Dialog to pick the number of home screens and which of them is the default one.
 */
public class HomeScreenCountDialog extends AlertDialog {

	protected static final String TAG = HomeScreenCountDialog.class.getSimpleName();
	Context context;
	private SharedPreferences prefs;
	NumberPicker cellCountXPicker;
	NumberPicker cellCountYPicker;
	SharedPreferences.Editor editor;
	Preference preference;
	/**
	 * Public constructor
	 */
	public HomeScreenCountDialog(Context context, String dialogTitle, Preference _preference) {
		super(context);
		this.context = context;
		prefs = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		editor = prefs.edit();
		// preferences_changed is committed as soon as the dialog is built, even if the user then
		// cancels.
		editor.putBoolean("preferences_changed", true);
		editor.commit();
		preference = _preference;

		this.setIcon(0);
		this.setTitle(dialogTitle);

		LinearLayout panel = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_dialog_homescreen_picker, null);

		cellCountXPicker = (NumberPicker) panel.findViewById(R.id.CellCountX);
		// The count ranges from 1 to 10. The range is set before setValue because NumberPicker
		// keeps its value inside the range.
		cellCountXPicker.setMaxValue(10);
		cellCountXPicker.setMinValue(1);
		cellCountXPicker.setValue(HomescreenPreferences.getNumHomeScreens(context));
		cellCountXPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		cellCountXPicker.setOnValueChangedListener(new CellCountChangeListener(this));
		
		cellCountYPicker = (NumberPicker) panel.findViewById(R.id.CellCountY);
		
		
		// The default picker's top is the current count, so with 4 screens it ranges from 1 to 4.
		cellCountYPicker.setMaxValue(cellCountXPicker.getValue());
		cellCountYPicker.setMinValue(1);
		
		cellCountYPicker.setValue(HomescreenPreferences.getDefaultHomeScreen(context));
		cellCountYPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		// Wrapping is off so scrolling stops at each end instead of jumping from the maximum back
		// to the minimum.
		cellCountYPicker.setWrapSelectorWheel(false);
		cellCountXPicker.setWrapSelectorWheel(false);
		
			
		this.setView(panel);

		this.setButton(context.getString(R.string.set), new HomeScreenConfirmListener(this, context));
		this.setButton2(context.getString(R.string.cancel), new HomeScreenCancelListener(this));
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// getIdentifier returns 0 when the framework has no buttonPanel id, so the styling is
		// skipped; it is also skipped unless the view found is a LinearLayout. Otherwise the
		// button bar gets the app's divider along its leading edge.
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

/*
 * Preference screen for the theme-apply options, stored in the preferences file named by
 * PrefsNames in multi-process mode. Two checkboxes each control a matching show-dialog checkbox.
 * While import-shortcuts or autosave-themes is checked, its show-dialog box is forced off and
 * disabled; unchecking it only re-enables that box. The rule is applied once from the stored
 * values when the screen is created, and again on each click. Once the activity exists, the list
 * gets a themed 1dp divider and a listener that applies fonts to rows as they are added.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.TypedValue;
import android.widget.ListView;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;

public class ThemeApplySettingsFragment extends PreferenceFragment {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Name and mode must be set before addPreferencesFromResource so that the inflated
		// preferences bind to this file.
		getPreferenceManager().setSharedPreferencesName(PrefsNames.getPrefsName());
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
		addPreferencesFromResource(R.xml.preferences_theme_apply_settings);
		
		CheckBoxPreference pref = (CheckBoxPreference) getPreferenceScreen().findPreference("com.calrerex.themer.prefs.import_shortcuts");
		// This is the same rule the click handler applies, run at startup so a stored checked
		// state shows its show-dialog box locked off.
		if (pref.isChecked()) {
			CheckBoxPreference showDialogPref = (CheckBoxPreference) getPreferenceScreen().findPreference("com.calrerex.themer.prefs.import_shortcuts_show_dialog");
			showDialogPref.setChecked(false);
			showDialogPref.setEnabled(false);
		}
		
		pref = (CheckBoxPreference) getPreferenceScreen().findPreference("com.calrerex.themer.prefs.autosave_themes");
		if (pref.isChecked()) {
			CheckBoxPreference showDialogPref = (CheckBoxPreference) getPreferenceScreen().findPreference("com.calrerex.themer.prefs.autosave_themes_show_dialog");
			showDialogPref.setChecked(false);
			showDialogPref.setEnabled(false);
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		
		// Every clicked preference is cast to CheckBoxPreference, so this screen must hold only
		// checkbox preferences.
		CheckBoxPreference boxPref = (CheckBoxPreference)preference;
		String prefKey = boxPref.getKey();
		if (prefKey.equals("com.calrerex.themer.prefs.import_shortcuts")) {
			CheckBoxPreference showDialogPref = (CheckBoxPreference)preferenceScreen.findPreference("com.calrerex.themer.prefs.import_shortcuts_show_dialog");
			// The box has already toggled when this runs, so a checked state means the user has
			// just turned it on.
			if (boxPref.isChecked()) {
				showDialogPref.setChecked(false);
				showDialogPref.setEnabled(false);
			} else {
				// The box is only re-enabled and stays unchecked until the user ticks it again.
				showDialogPref.setEnabled(true);
			}
		} else if (prefKey.equals("com.calrerex.themer.prefs.autosave_themes")) {
			CheckBoxPreference showDialogPref = (CheckBoxPreference)preferenceScreen.findPreference("com.calrerex.themer.prefs.autosave_themes_show_dialog");
			if (boxPref.isChecked()) {
				showDialogPref.setChecked(false);
				showDialogPref.setEnabled(false);
			} else {
				showDialogPref.setEnabled(true);
			}
		}
		// Returns true for every click, which marks it as handled.
		return true;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Theme the divider of the preference list.
		((ListView)getView().findViewById(android.R.id.list)).setDivider(new ColorDrawable(getResources().getColor(R.color.themer_divider_color_1)));
		((ListView)getView().findViewById(android.R.id.list)).setDividerHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		((ListView)getView().findViewById(android.R.id.list)).setOnHierarchyChangeListener(new ThemeApplyHierarchyListener(this));
	}

}

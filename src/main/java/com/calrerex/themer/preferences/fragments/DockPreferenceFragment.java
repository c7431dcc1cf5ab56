/*
 * Dock settings screen with two checkboxes, dock visibility and dock separator visibility, whose
 * states are copied into the shared launcher settings file on every click. It also supplies backup
 * items: prepare fills a static list from DockPreferences and loadItems returns it, so prepare has
 * to run first.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BasePreferenceFragment;
import com.calrerex.themer.preferences.DockPreferences;

import java.util.ArrayList;

public class DockPreferenceFragment extends BasePreferenceFragment {
	
	CheckBoxPreference dockSeparatorPref;
	CheckBoxPreference dockVisibilityPref;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	/**
	 * Static, so every instance shares it; it stays null until prepare runs.
	 */
	static ArrayList<BackupItem> items = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_dock);
		PreferenceScreen prefScreen = getPreferenceScreen();
		dockVisibilityPref  = (CheckBoxPreference) prefScreen.findPreference("com.calrerex.themer.dock_visibility");
		dockSeparatorPref = (CheckBoxPreference) prefScreen.findPreference("com.calrerex.themer.dock_separator_visibility");
		prefs = getActivity().getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		editor = prefs.edit();
		// Marks the settings changed as soon as the screen is created, before any checkbox is
		// touched.
		editor.putBoolean("preferences_changed", true);	
		editor.commit();
		
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		
		String key = preference.getKey();
		if (key.equals("com.calrerex.themer.dock_visibility")) {
			// The checkbox has already toggled by the time the tree click arrives, so isChecked
			// gives the new state.
			boolean visible = ((CheckBoxPreference) preference).isChecked();
			editor.putBoolean("com.calrerex.themer.dock_visibility", visible);
			editor.commit();
		} else if (key.equals("com.calrerex.themer.dock_separator_visibility")){
			boolean visible = ((CheckBoxPreference) preference).isChecked();
			editor.putBoolean("com.calrerex.themer.dock_separator_visibility", visible);
			editor.commit();			
		} 
		// Returning false leaves the click unconsumed, so normal preference handling continues.
		return false;		
	}	
	

	@Override
	public void prepare(Context context) {
		super.prepare(context);
		items = new ArrayList<BackupItem>();
		// Values are read from DockPreferences when prepare runs, so the backup holds the states
		// from that moment, not from when loadItems is called.
		items.add(new BackupItem(this,"com.calrerex.themer.dock_visibility",DockPreferences.isDockVisible(context)));
		items.add(new BackupItem(this,"com.calrerex.themer.dock_separator_visibility",DockPreferences.isDockSeparatorVisible(context)));
	}

	@Override
	public ArrayList<BackupItem> loadItems(Context context) {
		return items;
	}

	@Override
	public void onSuccess(Context context) {
		return;
	}

	@Override
	public void onFailure(Context context) {
		String msg = context.getString(R.string.backup_fail);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
		
}

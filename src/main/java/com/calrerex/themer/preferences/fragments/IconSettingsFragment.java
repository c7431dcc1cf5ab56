/*
 * Builds the icon settings screen from XML, fills its controls from IconSettingsPreferences and
 * writes user choices into the shared launcher preferences file through one editor that the
 * listener classes in this package also use. Clicking the global checkbox enables or disables the
 * size entry. Clicking the size entry opens a size dialog whose result comes back through
 * IconSizeChangeListener. For backup, prepare snapshots the current values into a static list that
 * loadItems returns, so prepare must run before loadItems.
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
import com.calrerex.themer.preferences.IconSizeDialog;
import com.calrerex.themer.preferences.IconSettingsPreferences;

import java.util.ArrayList;

public class IconSettingsFragment extends BasePreferenceFragment {
    /**
     * Package-visible so IconSizeChangeListener can write the chosen size; it is created in
     * onCreate and is null before then.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private CheckBoxPreference applyGlobalPref;
    /**
     * Both listener classes read this to update the size summary.
     */
    Preference iconSizePref;
    private Preference.OnPreferenceChangeListener preferenceChangeListener = new IconPreferenceChangeListener(
            this);

    /**
     * Static, so one snapshot is shared by every instance; it stays null until prepare runs.
     */
    static ArrayList<BackupItem> backupItems = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_icon_settings);

        PreferenceScreen screen = getPreferenceScreen();
        // MODE_MULTI_PROCESS makes the file be reread when it changes on disk, so values committed
        // by another process are picked up.
        preferences = getActivity().getSharedPreferences(
                "com.calrerex.themer_launcher_settings_preferences",
                Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
        // The launcher settings are marked as changed as soon as this screen opens, before any
        // value is edited.
        editor.putBoolean("preferences_changed", true);
        editor.commit();

        iconSizePref = screen.findPreference("com.calrerex.themer.icon_settings_icon_size");
        int iconSize = IconSettingsPreferences.getIconSize(getActivity());
        // Shows the bare number, while IconSizeChangeListener appends dp, so 48 becomes 48dp only
        // after an edit.
        iconSizePref.setSummary("" + iconSize);
        iconSizePref.setOnPreferenceChangeListener(preferenceChangeListener);

		applyGlobalPref = (CheckBoxPreference) screen.findPreference("com.calrerex.themer.icon_settings_apply_global");
		applyGlobalPref.setChecked(IconSettingsPreferences.isApplyGlobal(
                getActivity()));
		applyGlobalPref.setOnPreferenceChangeListener(preferenceChangeListener);

		// The size can be edited only while the global option is on; each click on the checkbox
		// applies the same rule again.
		if (IconSettingsPreferences.isApplyGlobal(getActivity())){
			iconSizePref.setEnabled(true);
			iconSizePref.setEnabled(true);
			applyGlobalPref.setSummary(R.string.icon_settings_global_summary);
		} else {
			iconSizePref.setEnabled(false);
			applyGlobalPref.setSummary("");
		}
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        String key = preference.getKey();
		if (key.equals("com.calrerex.themer.icon_settings_apply_global")) {
			// The checkbox has already toggled when this runs, so isChecked gives the new value.
			boolean isChecked = ((CheckBoxPreference) preference).isChecked();
			// Commits synchronously, so the value is on disk before the UI is updated.
			editor.putBoolean("com.calrerex.themer.icon_settings_apply_global", isChecked);
			editor.commit();
			if (isChecked){
				iconSizePref.setEnabled(true);
				applyGlobalPref.setSummary(R.string.icon_settings_global_summary);
			} else {
				iconSizePref.setEnabled(false);
				applyGlobalPref.setSummary("");
			}
		} else if (key.equals("com.calrerex.themer.icon_settings_icon_size")) {
			int iconSize = IconSettingsPreferences
					.getIconSize(getActivity());
			// The dialog starts from the stored size, not from the summary text.
			IconSizeDialog sizeDialog = new IconSizeDialog(getActivity(), iconSize);
			sizeDialog.setListener(new IconSizeChangeListener(this));
			sizeDialog.show();
        }
        // Returning false leaves further click handling to the framework.
        return false;
    }

    @Override
    public void prepare(Context context) {
        super.prepare(context);
        // Each call replaces the previous snapshot.
        backupItems = new ArrayList<BackupItem>();

        // Icon Settings
        backupItems.add(new BackupItem(this,
                "com.calrerex.themer.icon_settings_apply_global",
                IconSettingsPreferences.isApplyGlobal(context)));
        // Values are read through the passed context, so this works even if onCreate has not run.
        backupItems.add(new BackupItem(this,
				"com.calrerex.themer.icon_settings_icon_size",
				IconSettingsPreferences.getIconSize(context)));
    }

    @Override
    public ArrayList<BackupItem> loadItems(Context context) {
        return backupItems;
    }

    @Override
    public void onSuccess(Context context) {
    }

    @Override
    public void onFailure(Context context) {
        Toast.makeText(context, "ICONS Backup was not completed",
                Toast.LENGTH_SHORT).show();
    }

}

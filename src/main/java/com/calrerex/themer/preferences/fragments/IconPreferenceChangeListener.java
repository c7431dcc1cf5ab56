/*
 * Reacts to changes on the icon settings screen by preference key. A new icon size string is
 * copied into the fragment's size summary, and turning the apply-global checkbox off shows a
 * dialog with a single OK button. It reads the fragment's fields directly, so it needs the owning
 * fragment.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.AlertDialog;
import android.preference.Preference;

import com.calrerex.themer.R;

class IconPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	
	final IconSettingsFragment fragment;
	
	IconPreferenceChangeListener(IconSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference
		        .getKey()
		        .equals("com.calrerex.themer.icon_settings_icon_size")) {
			fragment.iconSizePref.setSummary((String) newValue);
		} else if (preference.getKey().equals("com.calrerex.themer.icon_settings_apply_global")) {
			boolean isGlobal = (Boolean) newValue;
			if (!isGlobal) {
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setMessage(R.string.icon_settings_individual_summary).setTitle(R.string.icon_settings_icon_size_title);

		        builder.setPositiveButton(R.string.ok, null);
		        AlertDialog dialog = builder.create();
		        dialog.show();
			}
		}
		// Returning true for every key accepts each new value, including an unchecked global
		// option.
		return true;
	}
}

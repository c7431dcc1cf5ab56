/*
 * Handles a click on a custom theme row's remove icon. It passes the preference's key to the
 * remove listener, or does nothing if none is set.
 */
package com.calrerex.themer.preferences.fragments;

import android.view.View;

class CustomPreferenceRemoveListener implements View.OnClickListener {
	final CustomThemePreference preference;
	
	CustomPreferenceRemoveListener(CustomThemePreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		if (preference.removeListener != null) {
			preference.removeListener.onRemove(preference.getKey());
		}
	}
}

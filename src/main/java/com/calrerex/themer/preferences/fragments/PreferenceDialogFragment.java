/*
 * Dialog fragment that shows a CellCountDialog for the given key and preference.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.Preference;

import com.calrerex.themer.preferences.CellCountDialog;

public class PreferenceDialogFragment extends DialogFragment {

	String key;
	Preference preference;
	
	/**
	 * The framework uses this no-argument form when it recreates the fragment; key and preference
	 * then stay null.
	 */
	public PreferenceDialogFragment() {
	}

	public PreferenceDialogFragment(String key, Preference preference) {
		this.key = key;
		this.preference = preference;
	}
	
	@Override
	public Dialog onCreateDialog (Bundle savedInstanceState) {
		return new CellCountDialog(getActivity(), key, preference);
	}
	
	
}

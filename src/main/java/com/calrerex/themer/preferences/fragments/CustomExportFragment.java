/*
 * Preference screen built from the custom export XML with no extra handling. The lifecycle
 * overrides only call super, the backup callbacks do nothing, and loadItems supplies no list.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.os.Bundle;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BasePreferenceFragment;

import java.util.ArrayList;

public class CustomExportFragment extends BasePreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.custom_export_settings);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onSuccess(Context context) {

		
	}
	@Override
	public void onFailure(Context context) {

		
	}
	/**
	 * Returns null, whereas the badge and dock screens return a list filled in by prepare.
	 */
	@Override
	public ArrayList<BackupItem> loadItems(Context context) {

		return null;
	}
	

}
